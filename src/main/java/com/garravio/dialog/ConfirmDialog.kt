/*
 * Shows a message with a title, a body, a confirm button and a cancel button that can be hidden,
 * filled from the constructor arguments when init runs. Each button calls its listener, if one is
 * set, and then dismisses the dialog. Listeners are plain nullable fields read at click time, so
 * they can be assigned before or after init. setTitle and setContent overwrite the texts later,
 * and init also hands the inpyok frame to loadGGNative.
 */
package com.garravio.dialog

import android.app.Activity
import android.content.Context
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import com.common.ext.loadGGNative
import com.zj.scan.pupil.R

class ConfirmDialog(context: Context,private var mTitle: String,private var mContent: String,private var isShowCancle:Boolean=true,private var mConfirm : String?=null) :
    BaseDialog(context) {
    override fun init() {
        // With no cancel listener set, a tap on this button only dismisses the dialog.
        findViewById<TextView>(R.id.nhbt).setOnClickListener {
            onClickCancleListen?.onClickCancle()
            dismiss()
        }
        findViewById<TextView>(R.id.yaech_qlbgup).setOnClickListener {
            onClickListen?.onClickConfrim()
            dismiss()
        }

        // An empty title hides the title view. setTitle only changes its text, so a title hidden
        // here stays hidden.
        if(mTitle.isEmpty()){
            findViewById<TextView>(R.id.tkye_yhnir).visibility=View.GONE
        }else{
            findViewById<TextView>(R.id.tkye_yhnir).text=mTitle
        }
        if(mContent!=null) {
            findViewById<TextView>(R.id.vwtq_infir).text = mContent
        }
        if(!isShowCancle){
            findViewById<TextView>(R.id.nhbt).visibility=View.GONE
        }
        // When mConfirm is null, the button keeps the label given in the layout.
        if(mConfirm!=null){
            findViewById<TextView>(R.id.yaech_qlbgup).text=mConfirm
        }
        // mcontext is cast to Activity, so building this dialog with any other Context throws
        // here.
        loadGGNative(mcontext as Activity,findViewById<FrameLayout>(R.id.inpyok),1)
    }
    fun setContent(tip:String){
        findViewById<TextView>(R.id.vwtq_infir).text=tip
    }
    fun setTitle(title:String){
        findViewById<TextView>(R.id.tkye_yhnir).text=title
    }
    /**
     * The Nothing? return type means the only value this can return is null.
     */
    override fun setEnterAnim(): Nothing? {

        return null
    }

    override fun setExitAnim(): Nothing? {

        return null
    }

    override fun getContentViewId(): Int {
        return R.layout.cbccxsw_okoxj_exunw
    }

    override fun setWidthScale(): Float {
        return 0.8f
    }

    //按钮点击事件回调
    var onClickListen: OnClickListen? = null

    var onClickCancleListen: OnCancleClickListen? = null

    interface OnClickListen {
        fun onClickConfrim()
    }

    interface OnCancleClickListen {
        fun onClickCancle()
    }

    /**
     * This assigns the same public field that callers can also set directly.
     */
    fun setConfirmListen(onClickListen: OnClickListen) {
        this.onClickListen = onClickListen
    }

    fun setCancleListen(onClickListen: OnCancleClickListen) {
        this.onClickCancleListen = onClickListen
    }

}
