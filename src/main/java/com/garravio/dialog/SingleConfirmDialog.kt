/*
 * Shows a dialog with a single button. init passes the inpyok frame to loadGGNative and wires the
 * oovkmmm button, which calls onClickConfrim, if a listener is set, and then dismisses the dialog.
 */
package com.garravio.dialog

import android.app.Activity
import android.content.Context
import android.widget.FrameLayout
import android.widget.TextView
import com.common.ext.loadGGNative
import com.zj.scan.pupil.R

class SingleConfirmDialog(context: Context) : BaseDialog(context){

    override fun init() {
        // mcontext is cast to Activity, so building this dialog with any other Context throws
        // here.
        loadGGNative(mcontext as Activity,findViewById<FrameLayout>(R.id.inpyok),1)

        // With no listener set, a tap only dismisses the dialog.
        findViewById<TextView>(R.id.oovkmmm).setOnClickListener {
            onClickListen?.onClickConfrim()
            dismiss()
        }
    }

    override fun setEnterAnim(): Nothing? {

        return null
    }

    override fun setExitAnim(): Nothing? {

        return null
    }

    override fun getContentViewId(): Int {
        return R.layout.yxjvol_oxjfk
    }

    override fun setWidthScale(): Float {
        return 0.8f
    }

    //按钮点击事件回调
    var onClickListen: OnClickListen? = null

    interface OnClickListen {
        fun onClickConfrim()
    }

    /**
     * This sets the public field that the click handler reads at tap time.
     */
    fun setConfirmListen(onClickListen: OnClickListen) {
        this.onClickListen = onClickListen
    }

}
