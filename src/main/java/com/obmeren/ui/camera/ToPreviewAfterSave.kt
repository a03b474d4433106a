package com.obmeren.ui.camera

/**
 * Callback that opens the preview after saving.
 */
internal class ToPreviewAfterSave(private val activity: CardCaptureActivity) : () -> Unit {
    override fun invoke() {
        activity.toPreview()
    }
}
