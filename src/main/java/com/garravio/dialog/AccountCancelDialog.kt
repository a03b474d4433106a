/*
 * Shows a two-stage account-cancellation prompt in which the step passed in picks the button
 * label, the title and the red-highlighted warning text. A tap on the agree button calls the
 * listener and then closes the dialog. The caller sets the listener before the tap, through
 * setSurekListen or the public property; with none set, both buttons only dismiss.
 */
package com.garravio.dialog

import android.animation.AnimatorSet
import android.app.Activity
import android.content.Context
import android.text.Html
import android.widget.FrameLayout
import android.widget.TextView
import com.common.ext.click
import com.common.ext.loadGGNative
import com.zj.scan.pupil.R

class AccountCancelDialog(context: Context, private var step: Int) : BaseAnimDialog(context) {
    var onClickListen: OnClickListen? = null

    interface OnClickListen {
        fun onClickAgree()
    }

    override fun getContentViewId(): Int {
        return R.layout.tstz_ltcfcp
    }

    override fun init() {
        // The cast throws ClassCastException unless the dialog was built with an Activity context.
        val activity: Activity = mcontext as Activity

        val adContainer: FrameLayout = findViewById(R.id.okxxgun_eszkz)
        loadGGNative(activity, adContainer, 1)
        // Step 1 is the final confirmation, any other step the first warning
        if (step == 1) {
            findViewById<TextView>(R.id.pqkz_gwzij).text = "确定"
            findViewById<TextView>(R.id.tkye_yhnir).text = "确认注销"
            findViewById<TextView>(R.id.vwtq_infir).text =
                Html.fromHtml("我们将<font color=\"#FF3E3E\">彻底删除你的相关信息</font>，一旦删除将不可恢复，请确认是否注销")
        } else {
            findViewById<TextView>(R.id.pqkz_gwzij).text = "注销"
            findViewById<TextView>(R.id.tkye_yhnir).text = "注销提示"
            findViewById<TextView>(R.id.vwtq_infir).text =
                Html.fromHtml("注销账号是<font color=\"#FF3E3E\">不可恢复的操作，</font>操作之前请确认与账号相关的服务均可进行妥善处理")
        }
        // The listener runs before dismiss, so it is called while the dialog is still showing;
        // with a null listener this button acts like the cancel one.
        findViewById<TextView>(R.id.pqkz_gwzij).click {
            onClickListen?.onClickAgree()
            dismiss()
        }
        findViewById<TextView>(R.id.vavuc_hipaas).click {
            dismiss()
        }
    }

    override fun setEnterAnim(): AnimatorSet? {
        return null
    }

    override fun setExitAnim(): AnimatorSet? {
        return null
    }

    override fun setWidthScale(): Float {
        return 0.8f
    }


    fun setSurekListen(onClickListen: OnClickListen) {
        this.onClickListen = onClickListen
    }
}
