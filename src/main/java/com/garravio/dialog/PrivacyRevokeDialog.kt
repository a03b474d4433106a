/*
 * Asks the user to confirm withdrawing consent to the privacy policy and user agreement. The sure
 * button calls the listener's onClickSure and then dismisses, and the cancel button only
 * dismisses. The body text is built with SpanTextBuilder from fixed pieces, with the app name
 * string inserted three times.
 */
package com.garravio.dialog

import android.animation.AnimatorSet
import android.app.Activity
import android.content.Context
import android.widget.FrameLayout
import android.widget.TextView
import com.utilkit.helper.SpanTextBuilder
import com.common.ext.click
import com.common.ext.loadGGNative
import com.zj.scan.pupil.R

class PrivacyRevokeDialog(context: Context) : BaseAnimDialog(context) {
    var onClickListen: OnClickListen? = null

    interface OnClickListen {
        fun onClickSure()
    }

    override fun getContentViewId(): Int {
        return R.layout.mcofuo_ajorcxf_fiqhah
    }

    override fun init() {
        // Throws ClassCastException unless the dialog was created with an Activity context.
        val activity: Activity = mcontext as Activity

        val adContainer: FrameLayout = findViewById(R.id.vhqtltb)
        loadGGNative(activity, adContainer, 1)
        findViewById<TextView>(R.id.pqkz_gwzij).click {
            onClickListen?.onClickSure()
            dismiss()
        }
        findViewById<TextView>(R.id.vavuc_hipaas).click {
            dismiss()
        }

        // In all three places, the app name is read from the com.qq.e.R string resources, not from
        // this module's R.
        SpanTextBuilder.with(findViewById<TextView>(R.id.vwtq_infir))
            .append("撤销同意隐私政策及用户协议后，将清空当前所有信息并退出应用。如果您撤回对")
            .append(context.getString(com.qq.e.R.string.app_name))
            .append("隐私政策的同意，我们将会停止收集您的个人信息，并按照法律规定删除应用所收集的个人信息，但其他法律法规对于个人信息保存期限有明确规定的除外。因为")
            .append(context.getString(com.qq.e.R.string.app_name))
            .append("服务的提供依赖于必要的个人信息收集，如您撤销同意，则视为您不同意我们继续向您提供")
            .append(context.getString(com.qq.e.R.string.app_name))
            .append("的服务。确定撤销?")
            .create()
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

    /**
     * Replaces any earlier listener; with none set, confirming only dismisses.
     */
    fun setSureListen(onClickListen: OnClickListen) {
        this.onClickListen = onClickListen
    }
}
