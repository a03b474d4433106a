/*
 * Full-screen explanation dialog for a permission, whose title and description are picked by a
 * code string. Codes "0" and "1" get fixed texts, and any other code keeps the layout's texts. For
 * those two codes, dismiss sets a per-instance flag that stops this instance from showing again. A
 * caller can therefore call show repeatedly without the dialog coming back once it has been
 * closed.
 */
package com.garravio.dialog

import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.util.Log
import android.view.KeyEvent
import android.view.ViewGroup
import android.widget.TextView

import com.zj.scan.pupil.R

class PermissionDialog(context: Context,private var code:String? = "0") : Dialog(context) {
    private var isDismiss:Boolean = false//code为"0"的对话框被dismiss后不再重新show
    private var isDismiss1:Boolean = false//code为"1"的对话框被dismiss后不再重新show

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.oxqv_yelo_yqxwed)
        // Semi-transparent black behind a layout that fills the window, so the whole screen is
        // dimmed.
        window!!.setBackgroundDrawable(ColorDrawable(Color.parseColor("#80000000")))
        window!!.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        initView()
    }

    private fun initView() {
        if (code=="0"){
            findViewById<TextView>(R.id.hicwibl_mgyeam).text = "设备权限"
            findViewById<TextView>(R.id.bcce_vemp).text = "用于识别设备，进行设备安全保障等功能"
        }else if (code=="1"){
            findViewById<TextView>(R.id.hicwibl_mgyeam).text = "存储权限"
            findViewById<TextView>(R.id.bcce_vemp).text = "用于缓存图片，存储相关必要信息"
        }
    }

    /**
     * Consumes every key. Back finishes the owner Activity, when there is one, instead of closing
     * the dialog, so the dialog cannot be backed out of on its own.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            getOwnerActivity()?.finish()
        }
        return true
    }


    /**
     * Once this instance has been dismissed, later show calls are ignored for codes "0" and "1";
     * any other code shows every time, with the layout's texts.
     */
    override fun show() {
        Log.e("Permissdialog","show:"+System.currentTimeMillis()+" code = "+code)
        if (code=="0"){
            if( !isDismiss){
                super.show()
                initView()
            }
        }else if (code=="1"){
            if( !isDismiss1){
                super.show()
                initView()
            }
        }else{
            super.show()
        }
    }

    /**
     * Logs and sets the flag before closing. A null code matches neither branch, so it is never
     * blocked from showing again.
     */
    override fun dismiss() {
        Log.e("Permissdialog","dismiss:"+System.currentTimeMillis()+" code = "+code)
        if (code=="0"){
            isDismiss = true
        }else if (code=="1"){
            isDismiss1 = true

        }
        super.dismiss()
    }


}
