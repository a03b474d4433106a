/*
 * Toggles the activity's flash mode between off and on, then pushes the new mode to the image
 * capture use case when one exists.
 */
package com.obmeren.ui.camera

import com.ixletra.app.activity.CardCaptureActivity
import androidx.camera.core.ImageCapture

internal class FlashModeClick(private val activity: CardCaptureActivity) : () -> Unit {
    override fun invoke() {
        // Any mode other than off, including auto, switches to off.
        if (activity.flashMode == ImageCapture.FLASH_MODE_OFF) {
            activity.flashMode = ImageCapture.FLASH_MODE_ON
        } else {
            activity.flashMode = ImageCapture.FLASH_MODE_OFF
        }
        activity.imageCapture?.flashMode = activity.flashMode
    }
}
