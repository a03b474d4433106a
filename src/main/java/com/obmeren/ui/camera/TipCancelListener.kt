/*
 * Cancel handler for the tip dialog. For type 0 it reselects the tab stored in lastTabPosition,
 * undoing a tab change the user did not confirm; other types do nothing.
 */
package com.obmeren.ui.camera

import com.ixletra.app.activity.CardCaptureActivity
import com.garravio.dialog.ConfirmDialog
import com.google.android.material.tabs.TabLayout
import com.zj.scan.pupil.R

internal class TipCancelListener(
    private val type: Int,
    private val activity: CardCaptureActivity
) : ConfirmDialog.OnCancleClickListen {
    override fun onClickCancle() {
        if (type == 0) {
            val tab =
                activity.findViewById<TabLayout>(R.id.djakqhy).getTabAt(
                    activity.lastTabPosition
                )
            // getTabAt returns null for an out-of-range position, in which case nothing is
            // selected.
            tab?.select()
        }
    }
}
