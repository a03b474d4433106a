/*
 * When retake is confirmed, the pager's current page is saved as aginIndex if photos exist.
 * CardCaptureActivity then opens with contentType, cardType and the isagin and isSelectorqNumber
 * flags, and its result returns under request code 600.
 */
package com.ixletra.app.activity

import android.content.Intent
import androidx.viewpager2.widget.ViewPager2
import com.garravio.dialog.ConfirmDialog
import com.zj.scan.pupil.R

class RetakeConfirmListener(
    private val activity: PhotoEditActivity
) : ConfirmDialog.OnClickListen {
    override fun onClickConfrim() {
        if (activity.photos != null) {

            activity.aginIndex =
                activity.findViewById<ViewPager2>(R.id.uhlnh_mykj).currentItem
        }
        val intent = Intent(activity, CardCaptureActivity::class.java)
        intent.putExtra("contentType", activity.contentType)
            .putExtra("isagin", 1).putExtra("isSelectorqNumber", 1)
            .putExtra("cardType", activity.cardType)
        activity.startActivityForResult(intent, 600)
    }
}
