/*
 * Callback that switches the activity to its preview and then sets the tab layout to GONE, which
 * also removes its layout space.
 */
package com.obmeren.ui.camera

import com.ixletra.app.activity.CardCaptureActivity
import android.view.View
import com.google.android.material.tabs.TabLayout
import com.zj.scan.pupil.R

internal class PreviewAndHideTabs(private val activity: CardCaptureActivity) : () -> Unit {
    override fun invoke() {
        activity.toPreview()
        activity.findViewById<TabLayout>(R.id.djakqhy).visibility = View.GONE
    }
}
