/*
 * Shows OCR results as a pageable, editable text dialog. The items passed to the constructor are
 * shown one at a time in an edit box, with a counter and previous/next buttons when there is more
 * than one item. Every edit is written back into the current item, so the list the caller passed
 * in ends up holding the edited words. Copy, open-in-app and the image toggle each run only inside
 * an ad helper's callback on the host, so mContext must be an Activity. Button presses reach the
 * caller as integer codes through one listener.
 */
package com.garravio.dialog

import android.app.Activity
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.ocr.bean.WordsResultBean
import com.common.ext.hideSoftInput
import com.common.ext.loadFull
import com.common.ext.loadInter
import com.common.utils.ToastUtils
import com.app.ocr.sdk.FileOpenUtil
import com.zj.scan.pupil.R

class OcrResultSheet(
    val mContext: Context,
    var identifyTextData: List<WordsResultBean>?
) :
    DefaultDialog() {
    /**
     * One-based position of the shown item. Each list read uses index - 1, and the counter shows
     * index as is: index 2 of 3 reads "2/3".
     */
    private var index = 1

    override fun viewCreated(view: View, savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initView()
    }

    /**
     * Wires all views once the view exists. The text watcher is added last, so the first setText
     * is not written back. Later setText calls from previous/next do trigger it and store the new
     * item's words trimmed.
     */
    private fun initView() {
        requireView().findViewById<ImageView>(R.id.phhwf_pivmloz).setOnClickListener {
            listener?.sure(0)
        }
        // A non-null list must hold at least one item, since the first item is read here without a
        // size check. With a null list the edit box keeps the layout's text, and the paging and
        // image-toggle buttons get no handlers.
        if (identifyTextData != null) {
            requireView().findViewById<EditText>(R.id.rvdey_nsimk)
                .setText(identifyTextData!![index - 1].getWords())
            if (identifyTextData!!.size > 1) {
                requireView().findViewById<LinearLayout>(R.id.awivog).setVisibility(View.VISIBLE)
                requireView().findViewById<TextView>(R.id.jluubqy_cziiw).setText("$index/${identifyTextData!!.size}")
                // Disables "previous" on the first item, so it can't step before it.
                showAction()
            }
            requireView().findViewById<TextView>(R.id.jluubqy_cziiw).setSelected(false)
            // Flips the selected state inside the interstitial callback. Selected hides the
            // jcdszp_wxux layout and the soft keyboard; unselected shows the layout again. Each
            // state has its own icon and label.
            requireView().findViewById<TextView>(R.id.iodbfvp).setOnClickListener {
                (mContext as Activity).loadInter() {
                    requireView().findViewById<TextView>(R.id.iodbfvp)
                        .setSelected(!requireView().findViewById<TextView>(R.id.iodbfvp).isSelected)
                    if (requireView().findViewById<TextView>(R.id.iodbfvp).isSelected) {
                        requireView().findViewById<TextView>(R.id.iodbfvp).setCompoundDrawablesWithIntrinsicBounds(
                            null,
                            null,
                            getResources().getDrawable
                                (R.mipmap.btcjepq_akezxoa_gpiu),
                            null
                        )
                        requireView().findViewById<TextView>(R.id.iodbfvp)
                            .setText("隐藏图片")
                        requireView().findViewById<LinearLayout>(R.id.jcdszp_wxux).setVisibility(View.GONE)
                        requireView().findViewById<TextView>(R.id.iodbfvp).hideSoftInput()
                    } else {
                        requireView().findViewById<TextView>(R.id.iodbfvp).setCompoundDrawablesWithIntrinsicBounds(
                            null,
                            null,
                            getResources().getDrawable
                                (R.mipmap.awxtdv_obdi),
                            null
                        )
                        requireView().findViewById<TextView>(R.id.iodbfvp).setText("校验图片")
                        requireView().findViewById<LinearLayout>(R.id.jcdszp_wxux).setVisibility(View.VISIBLE)
                    }
                }
            }
            // Moves back one item. Nothing here checks bounds: staying within 1..size relies on
            // showAction having disabled this button at index 1.
            requireView().findViewById<ImageView>(R.id.aumau).setOnClickListener {
                index--
                requireView().findViewById<TextView>(R.id.jluubqy_cziiw).setText(index.toString() + "/" + identifyTextData!!.size)
                requireView().findViewById<EditText>(R.id.rvdey_nsimk)
                    .setText(identifyTextData!![index - 1].getWords())
                showAction()
                listener?.sure(3)
            }
            // Moves forward one item. The upper bound relies on showAction disabling this button
            // at the last item. Both moves report to the listener, 3 for back and 4 for forward.
            requireView().findViewById<ImageView>(R.id.ikwpkm_ozcsau).setOnClickListener {
                index++
                requireView().findViewById<TextView>(R.id.jluubqy_cziiw)
                    .setText(index.toString() + "/" + identifyTextData!!.size)
                requireView().findViewById<EditText>(R.id.rvdey_nsimk)
                    .setText(identifyTextData!![index - 1].getWords())
                showAction()
                listener?.sure(4)
            }
        }
        // Copies the edit box text, trimmed, so the user's edits are what lands on the clipboard.
        requireView().findViewById<TextView>(R.id.dzfaym_rcuhv).setOnClickListener {
            (mContext as Activity).loadFull() {
                val clipboard =
                    mContext.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
                val clip: ClipData =
                    ClipData.newPlainText("拍图识字", requireView().findViewById<EditText>(R.id.rvdey_nsimk)
                        .getText().toString().trim())
                clipboard.setPrimaryClip(clip)
                ToastUtils.showShort("复制成功")
            }
        }
        requireView().findViewById<TextView>(R.id.dusvf).setOnClickListener {
            (mContext as Activity).loadInter() {
                FileOpenUtil.openTextByApp(
                    mContext,
                    requireView().findViewById<EditText>(R.id.rvdey_nsimk).getText().toString().trim()
                )
            }
        }
        // With no listener set this does nothing and the dialog stays open. With one, code 1 is
        // sent before the dialog dismisses.
        requireView().findViewById<LinearLayout>(R.id.izgbsf_wuptuio).setOnClickListener {
            (mContext as Activity).loadFull {
                listener?.let {
                    it.sure(1)
                    dismiss()
                }
            }
        }


        requireView().findViewById<EditText>(R.id.rvdey_nsimk)
            .addTextChangedListener(object : TextWatcher {
                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

                }

                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

                }

                override fun afterTextChanged(s: Editable?) {
                    // Keeps the current item in sync with every edit, stored trimmed. With no
                    // list there is nothing to keep.
                    identifyTextData?.get(index - 1)?.setWords(s.toString().trim())
                }
            })
    }


    /**
     * Codes sent by this sheet are 0 for the close icon, 1 for the izgbsf_wuptuio row, 3 for
     * previous and 4 for next.
     */
    var listener: OnSelectActionListener? = null

    fun setOnSelectButtonListener(listener: OnSelectActionListener?) {
        this.listener = listener
    }

    interface OnSelectActionListener {
        fun sure(type: Int)
    }

    override fun getLayoutId(): Int {
        return R.layout.oxojq_vefrgp
    }




    /**
     * Enables each paging button by position, and index 1 is checked first. For two items, index 1
     * disables previous and index 2 disables next. Any middle index enables both.
     */
    private fun showAction() {
        if (index == 1) {
            requireView().findViewById<ImageView>(R.id.aumau).setEnabled(false)
            requireView().findViewById<ImageView>(R.id.aumau).setImageResource(R.mipmap.ovhziga_ircizz)
            requireView().findViewById<ImageView>(R.id.ikwpkm_ozcsau).setEnabled(true)
            requireView().findViewById<ImageView>(R.id.ikwpkm_ozcsau).setImageResource(R.mipmap.mjgud_hdmbu)
        } else if (index == identifyTextData!!.size) {
            requireView().findViewById<ImageView>(R.id.aumau).setEnabled(true)
            requireView().findViewById<ImageView>(R.id.aumau).setImageResource(R.mipmap.wkrnkl_zzxttrr_ipjbg)
            requireView().findViewById<ImageView>(R.id.ikwpkm_ozcsau).setEnabled(false)
            requireView().findViewById<ImageView>(R.id.ikwpkm_ozcsau).setImageResource(R.mipmap.gngtnno_phkqths_ixhm)
        } else {
            requireView().findViewById<ImageView>(R.id.aumau).setEnabled(true)
            requireView().findViewById<ImageView>(R.id.aumau).setImageResource(R.mipmap.wkrnkl_zzxttrr_ipjbg)
            requireView().findViewById<ImageView>(R.id.ikwpkm_ozcsau).setEnabled(true)
            requireView().findViewById<ImageView>(R.id.ikwpkm_ozcsau).setImageResource(R.mipmap.mjgud_hdmbu)
        }
    }

}
