/*
 * Confirm handler for the tip dialog that branches on a type code. Type 4 finishes the activity;
 * every other type first calls aginOld. Type 0 is always applied, while other types act only when
 * contentType is 1 and otherwise just show a toast.
 */
package com.obmeren.ui.camera

import com.ixletra.app.activity.CardCaptureActivity
import android.view.View
import android.widget.LinearLayout
import android.widget.RadioButton
import com.garravio.dialog.ConfirmDialog
import com.google.android.material.tabs.TabLayout
import com.common.utils.ToastUtils
import com.zj.scan.pupil.R

internal class TipConfirmListener(
    private val type: Int,
    private val activity: CardCaptureActivity,
    private val tabPosition: Int
) : ConfirmDialog.OnClickListen {
    override fun onClickConfrim() {
        if (type == 4) {
            activity.finish()
        } else {
            activity.aginOld()
            // Example: type 3 with contentType 1 selects the radio button and hides the panel and
            // tabs. Type 3 with contentType 2 reaches the toast and gets the multi-shot text,
            // since only type 1 picks the single-shot text. Types 1 and 2 with contentType 1 do
            // nothing more.
            if (type == 0 || activity.contentType == 1) {
                if (type == 0) {
                    // lastTabPosition is what TipCancelListener reselects on cancel, so it changes
                    // only once a switch is confirmed.
                    activity.lastTabPosition = tabPosition
                    activity.contentType = tabPosition
                    activity.showFunciton(tabPosition)
                } else if (type == 3) {
                    activity.findViewById<RadioButton>(R.id.gwwhde).isSelected =
                        true
                    activity.findViewById<LinearLayout>(R.id.pohbgne).visibility =
                        View.GONE
                    activity.findViewById<TabLayout>(R.id.djakqhy).visibility =
                        View.GONE
                }
            } else {
                ToastUtils.showShort(if (type == 1) "启用单张拍摄" else "启用多张拍摄")
            }
        }
    }
}
