/*
 * Confirmation dialog for a delete action. The first text view calls the registered listener's
 * delete() and then dismisses, and the second text view only dismisses. During init it also passes
 * a frame view and the host Activity to loadGGNative. It reports a width scale of 0.8 and no enter
 * or exit animations to BaseDialog.
 */
package com.app.notebook.dialog

import android.animation.AnimatorSet
import android.app.Activity
import android.content.Context
import android.widget.FrameLayout
import android.widget.TextView
import com.garravio.dialog.BaseDialog
import com.common.ext.click
import com.common.ext.loadGGNative
import com.zj.scan.pupil.R

class NotebookDeleteDialog(context: Context) : BaseDialog(context) {

    private var onClickListener: OnClickListener? = null

    override fun init() {
        // The context given to the constructor must be an Activity, or this cast throws
        // ClassCastException when init runs.
        loadGGNative(mcontext as Activity, findViewById<FrameLayout>(R.id.inpyok), 1)
        findViewById<TextView>(R.id.mihwzjt)
            .click {
                // If no listener was registered, this click only dismisses the dialog.
                onClickListener?.delete()
                dismiss()
            }
        findViewById<TextView>(R.id.tdzvczx_oweellp)
            .click {
                dismiss()
            }
    }

    fun setOnDeleteListener(onClickListener: OnClickListener) {
        this.onClickListener = onClickListener
    }

    override fun getContentViewId(): Int {
        return R.layout.svaao_jhrtzfp
    }

    override fun setWidthScale(): Float {
        return 0.8f
    }

    override fun setEnterAnim(): AnimatorSet? {
        return null
    }

    override fun setExitAnim(): AnimatorSet? {
        return null
    }


    interface OnClickListener {
        fun delete()
    }

}
