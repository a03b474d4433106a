/*
 * Property delegate for an Int that, after each assignment, sets the capture activity's flash
 * button image to match the new flash mode.
 */
package com.obmeren.ui.camera

import com.ixletra.app.activity.CardCaptureActivity
import android.widget.ImageView
import androidx.camera.core.ImageCapture
import com.zj.scan.pupil.R
import kotlin.properties.ObservableProperty
import kotlin.reflect.KProperty

internal class IconObservable(
    initialValue: Int,
    private val activity: CardCaptureActivity
) : ObservableProperty<Int>(initialValue) {

    /**
     * Runs after every set, even when the new value equals the old one, because
     * ObservableProperty's default beforeChange always allows the change.
     */
    override fun afterChange(
        property: KProperty<*>,
        oldValue: Int,
        newValue: Int
    ) {
        // Flash on picks one icon; any other mode picks the second.
        activity.findViewById<ImageView>(R.id.ybvykg).setImageResource(if (newValue == ImageCapture.FLASH_MODE_ON) R.mipmap.fsdqem_eocin_mmylsn else R.mipmap.hwrlrs_bwte_ixpd)
    }
}
