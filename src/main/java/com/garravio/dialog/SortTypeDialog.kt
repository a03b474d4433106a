/*
 * Shows six sort options and a cancel text. Tapping an option passes that RadioButton's resource
 * id to OnSelectSaveListener.save and dismisses. Handlers are wired in initView, called from
 * viewCreated because they read view. setDefalut can pre-check the first option once that view
 * exists.
 */
package com.garravio.dialog

import android.content.Context
import android.os.Bundle
import android.view.View
import android.widget.RadioButton
import android.widget.TextView
import com.zj.scan.pupil.R

class SortTypeDialog(context: Context? = null) : DefaultDialog() {

    var listener: OnSelectSaveListener? = null

    /**
     * Checks the first option when isRefresh is true; calling this before the view exists
     * throws.
     */
    fun setDefalut(isRefresh: Boolean) {
        // Only checks the button; setting isChecked does not fire its click listener, so save is
        // not called. Passing false leaves the current check untouched.
        if (isRefresh){
            val defaultButton = view.findViewById<RadioButton>(R.id.vlfg_jsdvmo)
            defaultButton?.isChecked = true
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.mbcz_nzzfo_dfyuqs
    }

    /**
     * initView reads view, so it runs here rather than in onCreate.
     */
    override fun viewCreated(view: View, savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initView()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Set in onCreate so the style is in place before the view is created.
        setStyle(STYLE_NO_TITLE, R.style.xitzved)
    }

    private fun initView() {
        // Cancel closes without calling the listener.
        view.findViewById<TextView>(R.id.vavuc_hipaas).setOnClickListener { dismiss() }

        view.findViewById<RadioButton>(R.id.vlfg_jsdvmo).setOnClickListener {
            listener?.let {
                // sortType is the R.id value of the tapped button, not an index, so receivers must
                // compare it against these R.id constants. With no listener set the tap does
                // nothing and the dialog stays open; the five handlers below do the same for their
                // own buttons.
                it.save(view.findViewById<RadioButton>(R.id.vlfg_jsdvmo).id)
                dismiss()
            }
        }
        view.findViewById<RadioButton>(R.id.khbzmt).setOnClickListener {
            listener?.let {
                it.save(view.findViewById<RadioButton>(R.id.khbzmt).id)
                dismiss()
            }
        }
        view.findViewById<RadioButton>(R.id.efrquu).setOnClickListener {
            listener?.let {
                it.save(view.findViewById<RadioButton>(R.id.efrquu).id)
                dismiss()
            }
        }
        view.findViewById<RadioButton>(R.id.hixjayk_idqrlai).setOnClickListener {
            listener?.let {
                it.save(view.findViewById<RadioButton>(R.id.hixjayk_idqrlai).id)
                dismiss()
            }
        }
        view.findViewById<RadioButton>(R.id.mtowgt).setOnClickListener {
            listener?.let {
                it.save(view.findViewById<RadioButton>(R.id.mtowgt).id)
                dismiss()
            }
        }
        view.findViewById<RadioButton>(R.id.bgdqqnd).setOnClickListener {
            listener?.let {
                it.save(view.findViewById<RadioButton>(R.id.bgdqqnd).id)
                dismiss()
            }
        }
    }

    fun setOnSelectSaveListener(listener: OnSelectSaveListener?) {
        this.listener = listener
    }

    interface OnSelectSaveListener {
        fun save(sortType: Int)
    }
}
