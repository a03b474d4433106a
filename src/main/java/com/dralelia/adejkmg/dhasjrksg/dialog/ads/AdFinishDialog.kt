/*
 * Builds an 80%-width dialog from dialog_ad_finish with no enter or exit animation. Its init wires
 * the confirm button and loads a native ad into finish_ad_container.
 */
package com.dralelia.adejkmg.dhasjrksg.dialog.ads

import android.app.Activity
import android.widget.FrameLayout
import android.widget.TextView
import com.garravio.dialog.BaseDialog
import com.common.ext.loadGGNative
import com.zj.scan.pupil.R

class AdFinishDialog(var activity: Activity) :
    BaseDialog(activity) {
    override fun getContentViewId(): Int {
        return R.layout.dialog_ad_finish
    }

    override fun init() {
        val confirmBtn = findViewById<TextView>(R.id.finish_confirm_button)
        // Closing the dialog also finishes the host activity
        confirmBtn.setOnClickListener { activity.finish() 
            dismiss()}
        

        // mcontext is cast to a nullable Activity and then forced with !!, so a null context
        // throws NullPointerException and a non-Activity one throws ClassCastException.
        loadGGNative((mcontext as Activity?)!!, findViewById<FrameLayout>(R.id.finish_ad_container), 1)
    }


    override fun setEnterAnim(): Void? {
        return null
    }

    override fun setExitAnim(): Void? {
        return null
    }

    override fun setWidthScale(): Float {
        return 0.8f
    }
}
