/*
 * Invoked as a no-argument function, this calls showCorp(true) on the held PhotoEditActivity.
 */
package com.obmeren.app.activity

import com.ixletra.app.activity.PhotoEditActivity

internal class ShowCorpAction(private val activity: PhotoEditActivity) : () -> Unit {
    override fun invoke() {
        activity.showCorp(true)
    }
}
