/*
 * Holds one picture's image resource id, which defaults to 0 when omitted.
 */
package com.app.notebook.dialog

class NotebookPicture(
    var iconId: Int = 0
)
