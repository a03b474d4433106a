/*
 * Maps orientation angles from the sensor listener to a Surface rotation and applies it as the
 * target rotation of the activity's image capture, when one exists.
 */
package com.obmeren.ui.camera

import com.ixletra.app.activity.CardCaptureActivity
import android.view.OrientationEventListener
import android.view.Surface

internal class OrientationListener(private val activity: CardCaptureActivity) :
    OrientationEventListener(activity) {
    override fun onOrientationChanged(orientation: Int) {
        // Unknown readings are skipped, so the last applied rotation stays in place.
        if (orientation == ORIENTATION_UNKNOWN) {
            return
        }
        var rotation = Surface.ROTATION_0
        // Angles fall into 90-degree bands centred on each quarter turn, and the rotation runs
        // opposite to the angle. For example, 90 becomes ROTATION_270, 270 becomes ROTATION_90,
        // and 315 through 44 wrap to ROTATION_0.
        if (orientation in 45..134) {
            rotation = Surface.ROTATION_270
        } else if (orientation in 135..224) {
            rotation = Surface.ROTATION_180
        } else if (orientation in 225..314) {
            rotation = Surface.ROTATION_90
        }
        activity.imageCapture?.targetRotation = rotation
    }
}
