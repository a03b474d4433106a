/*
 * Toggles the overlay guide. After each click, the tip icon's selected flag equals whether the
 * overlay is visible, and the icon image changes with it.
 */
package com.obmeren.ui.camera

import com.ixletra.app.activity.CardCaptureActivity
import android.view.View
import android.widget.ImageView
import com.widget.overlay.OverlayView
import com.zj.scan.pupil.R

internal class TipToggleClick(private val activity: CardCaptureActivity) : () -> Unit {
    override fun invoke() {
        // When selected, the overlay is showing, so this branch hides it; the other branch shows
        // it.
        if (activity.findViewById<ImageView>(R.id.auuwf).isSelected) {
            activity.findViewById<ImageView>(R.id.auuwf).setImageResource(R.mipmap.qyursj_zmxl)
            activity.findViewById<OverlayView>(R.id.zcaq).visibility = View.GONE
        } else {
            activity.findViewById<ImageView>(R.id.auuwf).setImageResource(R.mipmap.cissv_xwjp)
            activity.findViewById<OverlayView>(R.id.zcaq).visibility = View.VISIBLE
        }
        // The flip must come after the branch so that the branch reads the state from before this
        // click.
        activity.findViewById<ImageView>(R.id.auuwf).isSelected =
            !activity.findViewById<ImageView>(R.id.auuwf).isSelected
    }
}
