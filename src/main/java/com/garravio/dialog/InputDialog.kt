/*
 * Collects one line of text in a dialog and hands the trimmed text to an OnClickListen callback.
 * init wires a cancel button and a confirm button, then calls setContent, which stores title, hint
 * and content, sets the length limit and fills the views. The length limit and empty-input
 * handling both depend on mTitle. Both buttons act only inside the callback passed to the
 * Activity's loadInter, so the context must be an Activity.
 */
package com.garravio.dialog

import android.app.Activity
import android.content.Context
import android.text.InputFilter
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.TextView
import com.common.utils.ClickUtils
import com.common.utils.ToastUtils
import com.common.ext.loadGGNative
import com.common.ext.loadInter
import com.zj.scan.pupil.R

class InputDialog(context: Context, title: String, hint: String? = null, content: String? = null) : BaseDialog(context) {

    override fun getContentViewId() = R.layout.zcwzzr_sdbg_qhxxp

    /**
     * These start from the constructor arguments, but setContent overwrites all three, nulls
     * included.
     */
    private var mTitle: String? = title
    private var mHint: String? = hint
    private var mContent: String? = content

    override fun init() {
        // Cancel dismisses only from within the loadInter callback.
        findViewById<TextView>(R.id.nhbt).setOnClickListener {
            (getMcontext() as Activity?)?.loadInter {
                dismiss()
            }
        }

        findViewById<TextView>(R.id.yaech_qlbgup).let {
            ClickUtils.doubleClick(it, object : ClickUtils.OnEvent{

                override fun onEventClick() {
                    ((getMcontext() as Activity?)?.loadInter {
                        onClickListen?.let {
                            if (findViewById<EditText>(R.id.vwtq_infir).text.toString().trim().isEmpty()) {
                                // On empty input, the folder, rename and file-name titles show a
                                // toast and keep the dialog open. The watermark title still
                                // confirms with an empty string, and any other title does nothing.
                                when {
                                    mTitle == "新建文件夹" -> ToastUtils.showShort("文件夹名称不能为空")

                                    mTitle == "重命名" || mTitle == "文件名" -> ToastUtils.showShort("文件名称不能为空")

                                    mTitle == "添加水印" -> {
                                        dismiss()
                                        it.onClickConfrim(findViewById<EditText>(R.id.vwtq_infir).text.toString().trim())
                                        findViewById<EditText>(R.id.vwtq_infir).setText("")
                                    }
                                }
                            }else {
                                // Dismisses before calling the listener, then clears the field so
                                // a reused dialog starts empty.
                                dismiss()
                                it.onClickConfrim(findViewById<EditText>(R.id.vwtq_infir).text.toString().trim())
                                findViewById<EditText>(R.id.vwtq_infir).setText("")
                            }
                        }
                    })
                }
            })
        }

        setContent(mTitle, mHint, mContent)
        (getMcontext() as Activity).loadGGNative(findViewById<FrameLayout>(R.id.inpyok), 1)

    }

    // Input length limit depends on the dialog title
    private fun setMaxLength() {
        // For example, the watermark title allows 30 characters, the new-folder title 8, and any
        // other title, or null, allows 25.
        when {
            mTitle == "添加水印" -> findViewById<EditText>(R.id.vwtq_infir).filters = arrayOf(InputFilter.LengthFilter(30))
            mTitle == "新建文件夹" -> findViewById<EditText>(R.id.vwtq_infir).filters = arrayOf(InputFilter.LengthFilter(8))
            else -> findViewById<EditText>(R.id.vwtq_infir).filters = arrayOf(InputFilter.LengthFilter(25))
        }
    }

    /**
     * A null title keeps the label's old text but sets mTitle to null, so the limit becomes 25 and
     * empty input is ignored.
     */
    fun setContent(title: String? = null, hint: String? = null, content: String? = null) {
        mTitle = title
        mHint = hint
        mContent = content
        setMaxLength()
        title?.let {
            findViewById<TextView>(R.id.tkye_yhnir).text = title
        }
        hint?.let {
            findViewById<EditText>(R.id.vwtq_infir).hint = it
        }
        if (content != null) {
            findViewById<EditText>(R.id.vwtq_infir).setText(content)
            // Puts the cursor at the end of the prefilled text, as the length filter left it.
            findViewById<EditText>(R.id.vwtq_infir).setSelection(findViewById<EditText>(R.id.vwtq_infir).text.length)
        }
    }

    interface OnClickListen {
        fun onClickConfrim(content: String)
    }

    var onClickListen: OnClickListen? = null

    /**
     * 确定按钮点击回调
     */
    fun setConfirmListen(onClickListen: OnClickListen) {
        this.onClickListen = onClickListen
    }

    override fun setEnterAnim() = null

    override fun setExitAnim() = null


    override fun setWidthScale() = 0.8f
}
