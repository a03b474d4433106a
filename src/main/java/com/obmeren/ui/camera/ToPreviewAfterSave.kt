/*
 * Callback that only switches the activity to its preview, leaving the tabs as they are.
 */
package com.obmeren.ui.camera

import com.ixletra.app.activity.CardCaptureActivity

internal class ToPreviewAfterSave(private val activity: CardCaptureActivity) : () -> Unit {
    override fun invoke() {
        activity.toPreview()
    }
}
