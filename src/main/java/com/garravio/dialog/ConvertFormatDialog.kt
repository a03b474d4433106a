/*
 * Lists target image formats, hides the one equal to the format passed in, and reports the picked
 * label through OnClickListen. Each option's tap stores its trimmed label in chosenFormat and
 * clears a RadioGroup. Confirm goes through loadInter, and in its callback it either shows a toast
 * when nothing was picked or calls onClickConfrim and dismisses. The listener must be set, through
 * setConfirmListen or the public field, before confirm, or confirm does nothing.
 */
package com.garravio.dialog

import android.app.Activity
import android.content.Context
import android.view.View
import android.widget.FrameLayout
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.TextView
import com.common.ext.loadGGNative
import com.common.ext.loadInter
import com.common.utils.ToastUtils
import com.zj.scan.pupil.R

class ConvertFormatDialog(context: Context, var format: String?) : BaseDialog(context) {
    var onClickListen: OnClickListen? = null
    /**
     * Starts empty, so a confirm before any option is tapped only shows the toast.
     */
    private var chosenFormat: String? = ""
    override fun getContentViewId(): Int = R.layout.byaagu_xhuvi

    override fun init() {
        findViewById<TextView>(R.id.tkye_yhnir).text = "目标格式"
        findViewById<View>(R.id.nhbt).setOnClickListener {
            // The cast needs mcontext to be an Activity or null. When it is null the close tap
            // does nothing; otherwise the dialog is dismissed only once loadInter runs its
            // callback.
            val activity = mcontext as Activity?
            if (activity != null) {
                loadInter(activity) {
                    dismiss()
                }
            }
        }
        // Hide the option matching the current format
        if (format != null) {
            // Matching is exact and case-sensitive, so "PNG" or "jpeg" fall to else and hide
            // nothing. The zhcxk option has no case here and is never hidden.
            when (format) {
                "png" -> findViewById<RadioButton>(R.id.magxaig_eezmjf).visibility = View.GONE
                "jpg" -> findViewById<RadioButton>(R.id.xxljsp_pzfa).visibility = View.GONE
                "webp" -> findViewById<RadioButton>(R.id.vxqo).visibility = View.GONE
                "heic" -> findViewById<RadioButton>(R.id.gcdoelj).visibility = View.GONE
                "bmp" -> findViewById<RadioButton>(R.id.apaj).visibility = View.GONE
                "gif" -> findViewById<RadioButton>(R.id.vrpw_zznan).visibility = View.GONE
                else -> {
                }
            }
        }
        findViewById<View>(R.id.xxljsp_pzfa).setOnClickListener {
            // The value later given to onClickConfrim comes from the layout label, not from the
            // keys matched above.
            chosenFormat = findViewById<RadioButton>(R.id.xxljsp_pzfa).text.toString().trim()
            // The jpg, png, bmp and webp handlers clear group xcrgpxe, while the heic, gif and
            // zhcxk handlers clear ikclv_oekt.
            findViewById<RadioGroup>(R.id.xcrgpxe).clearCheck()
        }
        findViewById<View>(R.id.magxaig_eezmjf).setOnClickListener {
            chosenFormat = findViewById<RadioButton>(R.id.magxaig_eezmjf).text.toString().trim()
            findViewById<RadioGroup>(R.id.xcrgpxe).clearCheck()
        }
        findViewById<View>(R.id.apaj).setOnClickListener {
            chosenFormat = findViewById<RadioButton>(R.id.apaj).text.toString().trim()
            findViewById<RadioGroup>(R.id.xcrgpxe).clearCheck()
        }
        findViewById<View>(R.id.vxqo).setOnClickListener {
            chosenFormat = findViewById<RadioButton>(R.id.vxqo).text.toString().trim()
            findViewById<RadioGroup>(R.id.xcrgpxe).clearCheck()
        }
        findViewById<View>(R.id.gcdoelj).setOnClickListener {
            chosenFormat = findViewById<RadioButton>(R.id.gcdoelj).text.toString().trim()
            findViewById<RadioGroup>(R.id.ikclv_oekt).clearCheck()
        }
        findViewById<View>(R.id.vrpw_zznan).setOnClickListener {
            chosenFormat = findViewById<RadioButton>(R.id.vrpw_zznan).text.toString().trim()
            findViewById<RadioGroup>(R.id.ikclv_oekt).clearCheck()
        }
        findViewById<View>(R.id.zhcxk).setOnClickListener {
            chosenFormat = findViewById<RadioButton>(R.id.zhcxk).text.toString().trim()
            findViewById<RadioGroup>(R.id.ikclv_oekt).clearCheck()
        }
        findViewById<View>(R.id.yaech_qlbgup).setOnClickListener {
            val activity = mcontext as Activity?
            if (activity != null) {
                loadInter(activity) {
                    onClickListen?.let {
                        // With no listener nothing happens and the dialog stays open. With no
                        // choice the toast shows, and the dialog also stays open.
                        if (chosenFormat.isNullOrEmpty()) {
                            ToastUtils.showShort("请选择转换格式")
                        } else {
                            it.onClickConfrim(chosenFormat!!)
                            dismiss()
                        }
                    }
                }
            }
        }
        val activity = mcontext as Activity?
        if (activity != null) {
            val container = findViewById<FrameLayout>(R.id.inpyok)
            // With a null mcontext no ad is requested.
            loadGGNative(activity, container, 1)
        }
    }

    override fun setWidthScale(): Float {
        return 0.8f
    }

    override fun setExitAnim(): Void? {
        return null
    }

    override fun setEnterAnim(): Void? {
        return null
    }

    fun setConfirmListen(onClickListen: OnClickListen) {
        this.onClickListen = onClickListen
    }

    interface OnClickListen {
        fun onClickConfrim(content: String)
    }
}
