/*
 * Asks the user to confirm replacing the current image by retaking it, and on confirm opens
 * CardCaptureActivity for a result. The confirm dialog is stored on the activity and reused, and
 * the page to replace is saved in aginIndex before the capture screen starts.
 */
package com.obmeren.app.activity

import com.ixletra.app.activity.CardCaptureActivity
import com.ixletra.app.activity.PhotoEditActivity
import android.content.Intent
import androidx.viewpager2.widget.ViewPager2
import com.garravio.dialog.ConfirmDialog
import com.zj.scan.pupil.R

/**
 * 重拍提示回调
 */
internal class RetakeTipAction(private val activity: PhotoEditActivity) : () -> Unit {

    override fun invoke() {
        // The dialog is built once and kept on the activity, so later calls reuse it.
        if (activity.commonTipDialog == null) {
            activity.commonTipDialog = ConfirmDialog(activity, "重拍替换", "重拍替换将删除当前图片，确定重拍吗？")
        }
        // The listener is set again on every call, replacing any earlier one on the reused dialog.
        activity.commonTipDialog!!.setConfirmListen(object : ConfirmDialog.OnClickListen {
            override fun onClickConfrim() {
                if (activity.photos != null) {
                    // aginIndex records the pager page shown at confirm time, but only when photos
                    // is non-null.
                    activity.aginIndex = activity.findViewById<ViewPager2>(R.id.uhlnh_mykj).currentItem
                }
                val intent = Intent(activity, CardCaptureActivity::class.java)
                intent.putExtra("contentType", activity.contentType)
                    .putExtra("isagin", 1)
                    .putExtra("isSelectorqNumber", 1)
                    .putExtra("cardType", activity.cardType)
                // The result comes back to the activity under request code 600.
                activity.startActivityForResult(intent, 600)
            }
        })
        activity.commonTipDialog!!.show()
        // Title and content are set again after show, with the same text the constructor got.
        activity.commonTipDialog!!.setTitle("重拍替换")
        activity.commonTipDialog!!.setContent("重拍替换将删除当前图片，确定重拍吗？")
    }
}
