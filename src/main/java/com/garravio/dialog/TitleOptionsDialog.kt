/*
 * Shows a title with three save options and reports the user's choice to an OnSelectSaveListener
 * as a position code. Two tabs swap which of the first two options is visible and move the
 * highlighted background between them. Tapping the title opens an InputDialog whose confirm goes
 * through RenameConfirmListener, which writes the new title back into this dialog and reports code
 * 3.
 */
package com.garravio.dialog

import android.content.Context
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.zj.scan.pupil.R

class TitleOptionsDialog(context: Context? = null, var title: String = "") :
    DefaultDialog() {
    var listener: OnSelectSaveListener? = null

    /**
     * Wires the views only once the view exists, since initView relies on requireView, which
     * throws IllegalStateException otherwise.
     */
    override fun viewCreated(v: View, savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initView()
    }

    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Applies STYLE_NO_TITLE with the app's dialog theme.
        setStyle(STYLE_NO_TITLE, R.style.xitzved)
    }

    private fun initView() {
        requireView().findViewById<ImageView>(R.id.zumnnwd_poxyqf).setOnClickListener { dismiss() }
        requireView().findViewById<TextView>(R.id.tkye_yhnir).setText(title)
        // The two tabs toggle which save option is shown
        requireView().findViewById<TextView>(R.id.bbxn).setOnClickListener { v: View? ->
            requireView().findViewById<TextView>(R.id.yshxtr).setVisibility(View.VISIBLE)
            requireView().findViewById<TextView>(R.id.ofasm).setVisibility(View.GONE)
            requireView().findViewById<TextView>(R.id.bbxn)
                .setBackgroundResource(com.baidu.ocr.ui.R.drawable.shape_fff_8)
            requireView().findViewById<TextView>(R.id.skfq_jiot)
                .setBackgroundColor(resources.getColor(R.color.ckrh))
        }
        requireView().findViewById<TextView>(R.id.skfq_jiot).setOnClickListener { v: View? ->
            requireView().findViewById<TextView>(R.id.ofasm).setVisibility(View.VISIBLE)
            requireView().findViewById<TextView>(R.id.yshxtr).setVisibility(View.GONE)
            requireView().findViewById<TextView>(R.id.skfq_jiot)
                .setBackgroundResource(com.baidu.ocr.ui.R.drawable.shape_fff_8)
            requireView().findViewById<TextView>(R.id.bbxn)
                .setBackgroundColor(resources.getColor(R.color.ckrh))
        }
        // Each option button reports its code only when a listener is set, and it always dismisses
        // the dialog.
        requireView().findViewById<TextView>(R.id.yshxtr).setOnClickListener { v: View? ->
            if (listener != null) {
                listener!!.save(0, "")
            }
            dismiss()
        }
        requireView().findViewById<TextView>(R.id.ofasm).setOnClickListener { v: View? ->
            if (listener != null) {
                listener!!.save(1, "")
            }
            dismiss()
        }
        requireView().findViewById<TextView>(R.id.pqahep_tsjb).setOnClickListener { v: View? ->
            if (listener != null) {
                listener!!.save(2, "")
            }
            dismiss()
        }
        // Tapping the title opens a rename dialog
        requireView().findViewById<TextView>(R.id.tkye_yhnir).setOnClickListener { v: View? ->
            val inputDialog = InputDialog(
                requireActivity(), "重命名", "重命名", title
            )
            // Unlike the option buttons, this one leaves the dialog open, so RenameConfirmListener
            // can update its title view and title field after confirm.
            inputDialog.setConfirmListen(RenameConfirmListener(this))
            inputDialog.show()
        }
    }

    interface OnSelectSaveListener {
        /**
         * positon is 0, 1 or 2 with empty content for the options, or 3 with the new title after a
         * rename.
         */
        fun save(positon: Int, content: String?)
    }

    fun setOnSelectSaveListener(listener: OnSelectSaveListener?) {
        this.listener = listener
    }

    override fun getLayoutId(): Int {
        return R.layout.vvqhb_jzsq
    }
}
