package com.obmeren.app.activity

internal class HideCorpAction(private val activity: PhotoEditActivity) : () -> Unit {
    override fun invoke() {
        // Passes false to showCorp.
        activity.showCorp(false)
    }
}
