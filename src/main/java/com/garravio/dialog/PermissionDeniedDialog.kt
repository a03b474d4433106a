/*
 * Tells the user that a permission was denied and offers a button that opens this app's page in
 * system settings. code picks the message pair in init: 0, 1 and 5 give storage, 2 gives camera
 * and 3 gives location. Any other value leaves the texts from the layout. The settings button
 * sends the intent and then dismisses the dialog, while the other button only dismisses it.
 * hostContext must be an Activity when init runs and again when the settings button is tapped.
 */
package com.garravio.dialog

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.widget.FrameLayout
import android.widget.TextView
import com.common.ext.loadGGNative
import com.zj.scan.pupil.R

class PermissionDeniedDialog(context: Context, type: Int) : BaseDialog(context) {

    /**
     * Only init reads code, so a value set after init has run does not change the texts already
     * shown.
     */
    var code = type
        get() = field
        set(value) {
            field = value
        }
    /**
     * This is a nullable var. If it is set to null or to a non-Activity Context, the Activity
     * casts below throw.
     */
    var hostContext: Context? = context
    override fun init() {
        // hostContext must be an Activity, both here and in the settings button below, or the cast
        // throws.
        loadGGNative(hostContext as Activity,findViewById<FrameLayout>(R.id.vjhqgja),1)
        when(code){
            0,1,5->{
                findViewById<TextView>(R.id.aumlc).setText("无法使用存储权限")
                // The app name comes from com.qq.e.R.string.app_name. If hostContext is null, the
                // template writes the text null in its place.
                findViewById<TextView>(R.id.srky).setText("在【设置】>【应用程序】>【${hostContext?.resources?.getString(com.qq.e.R.string.app_name)}】>【权限】>【存储】中启用照片存储权限")
            }
            2->{
                findViewById<TextView>(R.id.aumlc).setText("无法使用相机")
                findViewById<TextView>(R.id.srky).setText("在【设置】>【应用程序】>【${hostContext?.resources?.getString(com.qq.e.R.string.app_name)}】>【权限】>【相机】中启用照相机")
            }
            3->{
                findViewById<TextView>(R.id.aumlc).setText("无法使用定位权限")
                findViewById<TextView>(R.id.srky).setText("在【设置】>【应用程序】>【${hostContext?.resources?.getString(com.qq.e.R.string.app_name)}】>【权限】>【定位】中启用定位权限")
            }
        }

        findViewById<TextView>(R.id.ydtgtfy_veaxvb).setOnClickListener {
            // Uri.fromParts gives package:<this app's package>, which points the details-settings
            // screen at this app.
            val intent = Intent("android.settings.APPLICATION_DETAILS_SETTINGS")
            intent.data = Uri.fromParts("package", (hostContext as Activity).getPackageName(), null)
            (hostContext as Activity).startActivity(intent)
            dismiss()
        }
        // This button only closes the dialog and never opens settings.
        findViewById<TextView>(R.id.gbsvby).setOnClickListener {
            this@PermissionDeniedDialog.dismiss()
        }
    }


    override fun setEnterAnim(): Nothing? {

        return null
    }

    override fun setExitAnim(): Nothing? {

        return null
    }

    override fun getContentViewId(): Int {
        return R.layout.pyre_llhn
    }

    override fun setWidthScale(): Float {
        return 0.8f
    }

    var listener: OnSelectQuitListener? = null

    interface OnSelectQuitListener {
        fun sure()
    }

    fun setOnSelectButtonListener(listener: OnSelectQuitListener?) {
        this.listener = listener
    }
}
