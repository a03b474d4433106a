/*
 * Shows a non-cancellable, full-width dialog whose body text carries two tappable links and whose
 * two controls report back through AgreementCallBack. showAgreementDialog builds it for an
 * activity, stores the callback and the owner activity, then shows it. onCreate then sets up the
 * window, and initView fills the text and wires the click handlers. Both link handlers in Helper
 * set a preference flag before opening a web page, and the back key finishes the owner activity
 * instead of closing the dialog.
 */
package com.welveto.ui.dialog

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.text.TextPaint
import android.text.style.ClickableSpan
import android.view.KeyEvent
import android.view.View
import android.view.Window
import android.view.WindowManager
import android.widget.TextView
import com.airbnb.lottie.LottieAnimationView
import com.common.utils.PrefsStore
import com.utilkit.helper.SpanTextBuilder
import com.obmeren.app.web.WebUtils
import com.zj.scan.pupil.R

class AgreementDialog : Dialog {
    /**
     * Assigned through setCallBack before show. The animation view's click calls onAgree and the
     * text view's click calls onDelay.
     */
    private var mCallBack: AgreementCallBack? = null

    constructor(context: Context) : super(context)
    constructor(context: Context, themeResId: Int) : super(context, themeResId)

    /**
     * clickListener interface
     */
    interface AgreementCallBack {
        fun onAgree()
        fun onDelay()
    }

    fun setCallBack(callBack: AgreementCallBack?) {
        mCallBack = callBack
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // requestWindowFeature has to run before setContentView, which is why it comes first.
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        setContentView(R.layout.arudrlv_ckbqm)
        setCanceledOnTouchOutside(false)
        // The transparent window background lets the layout draw its own shape, and setLayout
        // stretches the width to the screen while the height follows the content.
        window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        window!!.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT)
        initView()
    }

    private fun initView() {
        findViewById<TextView>(R.id.aumlc).text = "\u6b22\u8fce\u4f7f\u7528" + context.getString(com.qq.e.R.string.app_name)
        // A transparent highlight hides the tint that text with click spans otherwise shows while
        // it is pressed.
        findViewById<TextView>(R.id.kzkmcs)!!.highlightColor =
            Color.TRANSPARENT
        // Builds the body from appended segments, with the app name read from resources spliced
        // into the first one. Two segments each get a foreground colour and a click span that
        // opens a web page through Helper.
        SpanTextBuilder.with(findViewById<TextView>(R.id.kzkmcs))
            .append("\u6839\u636e\u300a\u5e38\u89c1\u7c7b\u578b\u79fb\u52a8\u4e92\u8054\u7f51\u5e94\u7528\u7a0b\u5e8f\u5fc5\u8981\u4e2a\u4eba\u4fe1\u606f\u8303\u56f4\u89c4\u5b9a\u300b\uff0c"+context.getString(com.qq.e.R.string.app_name)+ "\u4e3a\u5b9e\u7528\u5de5\u5177\u7c7bAPP\uff0c\u57fa\u672c\u529f\u80fd\u670d\u52a1\u4e3a\u201c\u6587\u4ef6\u7ba1\u7406\u3001\u6587\u6863\u5904\u7406\u201d\u3002")
            .append("\n\u5728\u60a8\u4f7f\u7528\u6211\u4eec\u4ea7\u54c1\u524d\uff0c\u8bf7\u4ed4\u7ec6\u9605\u8bfb")
            .append("\u300a\u9690\u79c1\u653f\u7b56\u300b")
            .setForegroundColor(Color.parseColor("#004EFF"))
            .setClickSpan(object : ClickableSpan() {
                override fun onClick(widget: View) {
                    Helper.showPrivacy(context)
                }

                // Calling super first applies the default link styling, then the colour is
                // overwritten so the link stays #004EFF and underlined whatever link colour the
                // theme sets.
                override fun updateDrawState(ds: TextPaint) {
                    super.updateDrawState(ds)
                    ds.color = Color.parseColor("#004EFF")
                    ds.isUnderlineText = true
                }
            })
            .append("\u548c")
            .append("\u300a\u7528\u6237\u670d\u52a1\u534f\u8bae\u300b")
            .setForegroundColor(Color.parseColor("#004EFF"))
            .setClickSpan(object : ClickableSpan() {
                override fun onClick(widget: View) {
                    Helper.showAgreement(context)
                }

                override fun updateDrawState(ds: TextPaint) {
                    super.updateDrawState(ds)
                    ds.color = Color.parseColor("#004EFF")
                    ds.isUnderlineText = true
                }
            })
            .append("\u5168\u90e8\u6761\u6b3e\u3002\u60a8\u540c\u610f\u9690\u79c1\u653f\u7b56\u4ec5\u4ee3\u8868\u60a8\u5df2\u4e86\u89e3\u5e94\u7528\u63d0\u4f9b\u7684\u529f\u80fd\u3002\u65e0\u987b\u4e2a\u4eba\u4fe1\u606f\uff0c\u5373\u53ef\u4f7f\u7528\u57fa\u672c\u529f\u80fd\u670d\u52a1\u3002")
            .create()

        findViewById<TextView>(R.id.gpfd).setOnClickListener {
            mCallBack!!.onDelay()
        }

        // Agreeing calls the callback and then dismisses. The other control leaves the dialog
        // open, so its callback decides what happens next.
        findViewById<LottieAnimationView>(R.id.yunijxw_wvzvzz).setOnClickListener {
            mCallBack!!.onAgree()
            dismiss()
        }
    }

    object Helper {
        fun showAgreement(context: Context) {
            // The flag is written before the page opens, from either link, so it records that a
            // link was tapped, not that the page was read.
            PrefsStore.set("agreementDialogIsClick", true)
            WebUtils.showWeb(
                context,
                "user_agreement",
                "\u7528\u6237\u534f\u8bae",
                0
            )
        }

        fun showPrivacy(context: Context) {
            PrefsStore.set("agreementDialogIsClick", true)
            WebUtils.showWeb(
                context,
                "privacy_agreement",
                "\u9690\u79c1\u653f\u7b56",
                0
            )
        }
    }

    /**
     * Returning true for every key keeps all keys from the default Dialog handling. Back finishes
     * the owner activity when one is set, and the dialog is never cancelled by back alone.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            ownerActivity?.finish()
        }
        return true
    }

    companion object {
        /**
         * A null activity shows nothing, and the callback is then never called. ownerActivity is
         * set so that the back-key handler has an activity to finish.
         */
        fun showAgreementDialog(activity: Activity?, callBack: AgreementCallBack?) {
            val dialog = if (activity == null) null else AgreementDialog(activity)
            if (dialog != null) {
                dialog.setCallBack(callBack)
                dialog.ownerActivity = activity!!
                dialog.show()
            }
        }
    }
}
