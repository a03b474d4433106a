package com.garravio.dialog

import android.app.Activity
import android.app.Dialog
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.widget.ImageView
import com.common.util.ClickUtils
import com.app.ocr.sdk.FileStorage
import com.zj.scan.pupil.R

/**
 * Three-way choice dialog; its confirm step always writes content to a text file and passes back
 * only that path.
 */
class FileTypeDialog(
    private val activity: Activity,
    private val id: Long? = 0L,
    private val content: String? = null
) : Dialog(activity, R.style.jcjhauh_ydbpxu) {

    private var ivPdf: ImageView? = null
    private var ivDoc: ImageView? = null
    private var ivTxt: ImageView? = null

    /**
     * 0 until a row is tapped, then 1, 2 or 3 for the row picked; the confirm step never reads it.
     */
    private var type = 0
    var listener: OnSelectButtonListener? = null

    interface OnSelectButtonListener {
        fun sure(path: String)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.egua_jdbazb_ejln)
        setCanceledOnTouchOutside(true)
        setCancelable(true)
        val params = window!!.attributes
        params.gravity = Gravity.CENTER
        // The transparent window background lets the layout's own shape show instead of the
        // default dialog frame.
        window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        initView()
    }

    private fun initView() {
        ivPdf = findViewById(R.id.rqyyb)
        ivDoc = findViewById(R.id.warc)
        ivTxt = findViewById(R.id.xcpio_fhezr)

        // Each row moves the selected background onto its own icon and resets the other two, so
        // one icon always shows as selected.
        ClickUtils.doubleClick(findViewById<View>(R.id.yzfxoap_tkjg), object : ClickUtils.OnEvent {
            override fun onEventClick() {
                type = 1
                ivPdf!!.setBackgroundResource(R.mipmap.jsvm_jvia_xbdk)
                ivDoc!!.setBackgroundResource(R.mipmap.rbwl_srowne)
                ivTxt!!.setBackgroundResource(R.mipmap.rbwl_srowne)
            }
        })
        ClickUtils.doubleClick(findViewById<View>(R.id.dmijv_trhbyr), object : ClickUtils.OnEvent {
            override fun onEventClick() {
                type = 2
                ivPdf!!.setBackgroundResource(R.mipmap.rbwl_srowne)
                ivDoc!!.setBackgroundResource(R.mipmap.jsvm_jvia_xbdk)
                ivTxt!!.setBackgroundResource(R.mipmap.rbwl_srowne)
            }
        })
        ClickUtils.doubleClick(findViewById<View>(R.id.mufijya_mvflxm), object : ClickUtils.OnEvent {
            override fun onEventClick() {
                type = 3
                ivPdf!!.setBackgroundResource(R.mipmap.rbwl_srowne)
                ivDoc!!.setBackgroundResource(R.mipmap.rbwl_srowne)
                ivTxt!!.setBackgroundResource(R.mipmap.jsvm_jvia_xbdk)
            }
        })
        // Confirm: write the content to a text file and hand its path to the listener
        ClickUtils.doubleClick(findViewById<View>(R.id.pqkz_gwzij), object : ClickUtils.OnEvent {
            override fun onEventClick() {
                if (listener != null) {
                    // The file is written only when a listener is set; the dialog is dismissed
                    // either way.
                    listener?.sure(FileStorage.writeTxtToFile(activity, id!!, content))
                }
                dismiss()
            }
        })
    }

    fun setOnSelectButtonListener(listener: OnSelectButtonListener?) {
        this.listener = listener
    }
}
