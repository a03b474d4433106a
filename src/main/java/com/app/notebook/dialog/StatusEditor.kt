/*
 * A single-method callback that receives a status string through edit.
 */
package com.app.notebook.dialog

interface StatusEditor {
    fun edit(status: String)
}
