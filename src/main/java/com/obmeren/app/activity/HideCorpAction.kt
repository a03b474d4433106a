/*
 * Invoked as a no-argument function, this calls showCorp(false) on the held PhotoEditActivity.
 */
package com.obmeren.app.activity

import com.ixletra.app.activity.PhotoEditActivity

internal class HideCorpAction(private val activity: PhotoEditActivity) : () -> Unit {
    override fun invoke() {
        activity.showCorp(false)
    }
}
