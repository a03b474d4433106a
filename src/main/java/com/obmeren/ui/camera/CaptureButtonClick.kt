/*
 * Click callback for the capture button: it takes a picture when the activity reports the camera
 * started, otherwise starts the camera, and ignores any exception from either call.
 */
package com.obmeren.ui.camera

import com.ixletra.app.activity.CardCaptureActivity

internal class CaptureButtonClick(private val activity: CardCaptureActivity) : () -> Unit {
    override fun invoke() {
        try {
            if (activity.isStartCamera) {
                activity.takePicture()
            } else {
                activity.startCamera()
            }
        } catch (ignored: Exception) {
        }
    }
}
