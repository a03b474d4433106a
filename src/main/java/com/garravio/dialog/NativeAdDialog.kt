package com.garravio.dialog

import android.animation.AnimatorSet
import android.app.Activity
import android.content.Context
import android.widget.FrameLayout
import android.widget.ImageView

import com.androidx.basis.BasisTask
import com.common.ext.loadGGNative
import com.zj.scan.pupil.R

/**
 * Dialog at 80% of the width that hosts a native ad, with no enter or exit animation.
 */
class NativeAdDialog(mcontext: Context) : BaseAnimDialog(mcontext) {
    override fun init() {
        findViewById<ImageView>(R.id.zumnnwd_poxyqf).setOnClickListener {
            dismiss()
        }
        // The ad loads only when both switches are on. Otherwise the dialog dismisses itself as
        // soon as it is showing (init runs inside show()), which also fires the dismiss listener.
        if (BasisTask.isTotalWOnoff() && BasisTask.isInsideLOnoff()) {
            (getMcontext() as Activity).loadGGNative(findViewById<FrameLayout>(R.id.inpyok))
        } else {
            findViewById<FrameLayout>(R.id.inpyok).post { dismiss() }
        }
    }

    override fun setEnterAnim(): AnimatorSet? {
        return null
    }

    override fun setExitAnim(): AnimatorSet? {
        return null
    }

    override fun getContentViewId(): Int {
        return R.layout.vvgmza_vrwaqqk
    }

    override fun setWidthScale(): Float {
        return 0.8f
    }

    private var mListener: DismissListener? = null
    fun setDismissListener(listener: DismissListener) {
        mListener = listener
    }

    /**
     * The listener is notified on every dismiss call, before the dialog actually closes.
     */
    override fun dismiss() {
        if (mListener != null) {
            mListener!!.onDismiss()
        }
        super.dismiss()
    }


    interface
            DismissListener {
        fun onDismiss()
    }
}
