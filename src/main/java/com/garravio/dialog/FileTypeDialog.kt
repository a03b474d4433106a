/*
 * Shows three format rows whose taps set type and swap the row icons. Confirm writes content
 * through FileStorage.writeTxtToFile, converts that .txt with export, and hands the resulting path
 * to listener. export returns the .txt path, renames the file to .doc, or paginates content onto
 * A4 PDF pages and deletes the .txt. The dialog dismisses on confirm whether or not a listener is
 * set.
 */
package com.garravio.dialog

import android.app.Activity
import android.app.Dialog
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.graphics.pdf.PdfDocument
import android.os.Bundle
import android.text.Layout
import android.text.StaticLayout
import android.text.TextPaint
import android.view.Gravity
import android.view.View
import android.widget.ImageView
import com.common.utils.ClickUtils
import com.app.ocr.sdk.FileStorage
import com.zj.scan.pupil.R
import java.io.File

/**
 * Three-way choice dialog (PDF / DOC / TXT); its confirm step writes content in the chosen format
 * and passes back only that path.
 */
class FileTypeDialog(
    private val activity: Activity,
    private val id: Long? = 0L,
    private val content: String? = null
) : Dialog(activity, R.style.jcjhauh_ydbpxu) {

    /**
     * Looked up in initView; the row handlers use !! on them, so those handlers can only work
     * after onCreate has run.
     */
    private var ivPdf: ImageView? = null
    private var ivDoc: ImageView? = null
    private var ivTxt: ImageView? = null

    /**
     * 0 until a row is tapped, then 1, 2 or 3 for the row picked.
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
        window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        initView()
    }

    private fun initView() {
        ivPdf = findViewById(R.id.rqyyb)
        ivDoc = findViewById(R.id.warc)
        ivTxt = findViewById(R.id.xcpio_fhezr)

        ClickUtils.doubleClick(findViewById<View>(R.id.yzfxoap_tkjg), object : ClickUtils.OnEvent {
            override fun onEventClick() {
                type = 1
                // The picked row's icon gets jsvm_jvia_xbdk and the other two get rbwl_srowne; the
                // other two handlers follow the same pattern.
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
        // Confirm: write the content in the chosen format and hand its path to the listener
        ClickUtils.doubleClick(findViewById<View>(R.id.pqkz_gwzij), object : ClickUtils.OnEvent {
            override fun onEventClick() {
                if (listener != null) {
                    // id!! throws if the dialog was built with a null id. Nothing is written when
                    // no listener is set, and the listener can receive "" when writing, renaming
                    // or PDF output failed.
                    listener?.sure(export(FileStorage.writeTxtToFile(activity, id!!, content)))
                }
                dismiss()
            }
        })
    }

    /**
     * Turns the written .txt into the chosen format: 1 a PDF of the text (A4 pages), 2 a .doc
     * holding it, otherwise (3, or no row tapped, as the layout shows TXT picked) the .txt itself.
     * "" when writing failed.
     */
    private fun export(txt: String): String {
        if (txt.isEmpty() || (type != 1 && type != 2)) return txt
        // Replaces everything after the last dot, so "/d/12.txt" becomes "/d/12.pdf" for type 1; a
        // path with no dot just gets the suffix appended.
        val out = File(txt.substringBeforeLast('.') + if (type == 1) ".pdf" else ".doc")
        // The .doc holds the same plain-text bytes under a new name. If renameTo fails, "" is
        // returned and the .txt stays in place.
        if (type == 2) return if (File(txt).renameTo(out)) out.path else ""
        // Lays out content rather than the file, at text size 14 and width 515, which is the
        // 595-point A4 width minus 40 on each side; null content lays out as empty.
        val layout = StaticLayout(content ?: "", TextPaint().apply { textSize = 14f }, 515,
            Layout.Alignment.ALIGN_NORMAL, 1f, 0f, false)
        val pdf = PdfDocument()
        return try {
            var first = 0
            do {
                var last = first + 1
                while (last < layout.lineCount && layout.getLineBottom(last) - layout.getLineTop(first) <= 762) last++
                val page = pdf.startPage(PdfDocument.PageInfo.Builder(595, 842, pdf.pages.size + 1).create())
                // Moves line first's top to 40 below the page top. The clip then keeps only lines
                // first to last-1 of the whole layout drawn next.
                page.canvas.translate(40f, 40f - layout.getLineTop(first))
                page.canvas.clipRect(0, layout.getLineTop(first), 515, layout.getLineBottom(last - 1))
                layout.draw(page.canvas)
                pdf.finishPage(page)
                first = last
            } while (first < layout.lineCount)
            out.outputStream().use { pdf.writeTo(it) }
            // The .txt is removed only after the PDF is written; on an exception it is left in
            // place and "" is returned.
            File(txt).delete()
            out.path
        } catch (e: Exception) {
            ""
        } finally {
            pdf.close()
        }
    }

    fun setOnSelectButtonListener(listener: OnSelectButtonListener?) {
        this.listener = listener
    }
}
