/*
 * Explains why the app needs a permission and offers agree and close buttons. type picks the
 * message in init: 0 and 5 give storage for reading and writing the album, 1 gives storage for
 * file management, 2 gives camera and 3 gives location. Any other value keeps the layout's text.
 * Agree calls onClickAgree, if a listener is set, and then dismisses; close only dismisses.
 */
package com.garravio.dialog

import android.animation.AnimatorSet
import android.app.Activity
import android.content.Context
import android.widget.FrameLayout
import android.widget.TextView
import com.common.ext.click
import com.common.ext.loadGGNative
import com.zj.scan.pupil.R

/**
 * mContext is cast to Activity in init, so any other Context throws there.
 */
class PermissionTipDialog(private val mContext: Context,type:Int=0) : BaseDialog(mContext) {

    /**
     * Only init reads type, so it must be set before init runs to change the message.
     */
    var type = type
        get() = field
        set(value) {
            field = value
        }
    override fun init() {
        loadGGNative(mContext as Activity,findViewById<FrameLayout>(R.id.vjhqgja),1)
        // With no listener set, agree behaves just like the close button.
        click(findViewById<TextView>(R.id.mesg)){
            onClickListen?.onClickAgree()
            dismiss()
        }
        click(findViewById<TextView>(R.id.gpfd)){
            dismiss()
        }
        when(type){
            0,5->{
                findViewById<TextView>(R.id.yhdb).setText("需要访问您的“存储权限”，用于读取和写入相册内容，请开启权限")
            }
            1->{
                findViewById<TextView>(R.id.yhdb).setText("需要访问您的“存储权限”，提供全面的管理文件服务，请开启权限")
            }
            2->{
                findViewById<TextView>(R.id.yhdb).setText("需要访问您的“相机权限”，才能拍摄图片和视频，请开启权限，方便您继续使用功能")
            }
            3->{
                findViewById<TextView>(R.id.yhdb).setText("需要访问您的“定位权限”，基于您的位置信息提供打卡水印设置，请开启权限")
            }
        }
    }

    override fun setEnterAnim(): AnimatorSet? {

        return null
    }

    override fun setExitAnim(): AnimatorSet? {

        return null
    }

    override fun getContentViewId(): Int {
        return R.layout.wxodcye_ewsqij
    }

    override fun setWidthScale(): Float {
        return 0.8f
    }

    //按钮点击事件回调
    var onClickListen: OnClickListen? = null

    interface OnClickListen {
        fun onClickAgree()
    }

    /**
     * This sets the same public field callers can assign directly. Because the field is read at
     * click time, setting it after init still works.
     */
    fun setOnClickAgree(onClickListen: OnClickListen) {
        this@PermissionTipDialog.onClickListen = onClickListen
    }

}
