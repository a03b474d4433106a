/*
 * Tab listener that, on each new selection, asks the activity for tip dialog type 0 with the
 * chosen position. Unselect and reselect do nothing.
 */
package com.obmeren.ui.camera

import com.ixletra.app.activity.CardCaptureActivity
import com.google.android.material.tabs.TabLayout

internal class TabSwitchListener(private val activity: CardCaptureActivity) : TabLayout.OnTabSelectedListener {
    override fun onTabSelected(tab: TabLayout.Tab?) {
        activity.showCommonTipDialog(0, tab!!.position)
    }

    override fun onTabUnselected(tab: TabLayout.Tab?) {

    }

    override fun onTabReselected(tab: TabLayout.Tab?) {

    }
}
