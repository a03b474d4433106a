/*
 * Shows a dialog with the centered_dialog style and the dialog_centered layout, placed at the
 * window centre and sized to wrap its content.
 */
package com.dralelia.adejkmg.dhasjrksg.dialog.ads

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.Gravity
import android.view.ViewGroup
import com.zj.scan.pupil.R

/**
 * A null context fails at the !! before Dialog's constructor runs.
 */
class CenteredDialog(context: Context?) : Dialog(context!!, R.style.centered_dialog) {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_centered)
        setCanceledOnTouchOutside(false)
        // With both flags off, neither an outside touch nor back closes the dialog, so only code
        // calling dismiss() can close it.
        setCancelable(false)

        val layoutParams = window!!.attributes
        layoutParams.gravity = Gravity.CENTER
        layoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT
        layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT
        initView()
    }

    private fun initView() {

    }

}
