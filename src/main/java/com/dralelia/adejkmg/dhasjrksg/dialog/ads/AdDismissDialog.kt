/*
 * Builds an 80%-width dialog from dialog_ad_dismiss with no enter or exit animation. Its init
 * loads a native ad into dismiss_ad_container, and its close button only dismisses the dialog.
 */
package com.dralelia.adejkmg.dhasjrksg.dialog.ads

import android.app.Activity
import android.content.Context
import android.widget.FrameLayout
import android.widget.TextView
import com.garravio.dialog.BaseDialog
import com.common.ext.loadGGNative
import com.zj.scan.pupil.R

class AdDismissDialog(context: Context) :
    BaseDialog(context) {

    override fun init() {
        // The cast requires the dialog's context to be an Activity; any other Context throws
        // ClassCastException here.
        loadGGNative(mcontext as Activity, findViewById<FrameLayout>(R.id.dismiss_ad_container), 1)
        val cancelBtn = findViewById<TextView>(R.id.dismiss_close_button)
        cancelBtn.setOnClickListener { dismiss() }

    }

    override fun getContentViewId(): Int {
        return R.layout.dialog_ad_dismiss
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
