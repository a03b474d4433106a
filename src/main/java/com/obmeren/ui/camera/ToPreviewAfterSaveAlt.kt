package com.obmeren.ui.camera

import com.ixletra.app.activity.CardCaptureActivity

/**
 * Same behavior as ToPreviewAfterSave; opens the preview.
 */
internal class ToPreviewAfterSaveAlt(private val activity: CardCaptureActivity) : () -> Unit {
    override fun invoke() {
        activity.toPreview()
    }
}
