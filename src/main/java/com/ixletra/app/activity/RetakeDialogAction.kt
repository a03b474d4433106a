/*
 * Shows the retake confirm dialog, building commonTipDialog only on first use and reusing it
 * afterwards.
 */
package com.ixletra.app.activity

import com.garravio.dialog.ConfirmDialog

class RetakeDialogAction(
    private val activity: PhotoEditActivity
) : () -> Unit {
    override fun invoke() {
        if (activity.commonTipDialog == null) {
            activity.commonTipDialog = ConfirmDialog(
                activity,
                "重拍替换", "重拍替换将删除当前图片，确定重拍吗？"
            )
        }
        // The listener and texts are set again on each call because the dialog may be a reused
        // instance.
        activity.commonTipDialog!!.setConfirmListen(RetakeConfirmListener(activity))
        activity.commonTipDialog!!.show()
        activity.commonTipDialog!!.setTitle("重拍替换")
        activity.commonTipDialog!!.setContent("重拍替换将删除当前图片，确定重拍吗？")
    }
}
