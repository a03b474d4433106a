/*
 * Click callback that opens the activity's common tip dialog with type 2.
 */
package com.obmeren.ui.camera

import com.ixletra.app.activity.CardCaptureActivity

internal class ShowTipTwoClick(private val activity: CardCaptureActivity) : () -> Unit {
    override fun invoke() {
        activity.showCommonTipDialog(2)
    }
}
