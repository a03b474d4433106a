package com.garravio.dialog

import android.content.Context
import android.os.Bundle
import android.view.View
import android.widget.TextView
import com.app.data.FileEntity
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.zj.scan.pupil.R

/**
 * The itemsJson argument is a JSON list of FileEntity; only its element count is shown.
 * Every argument has a default, so the system can rebuild the dialog after a recreation.
 */
class ActionDialog(context: Context? = null, var title: String = "", var itemsJson: String = "") : DefaultDialog() {

    override fun getLayoutId() = R.layout.ufjaqw_wlccia

    override fun viewCreated(view: View, savedInstanceState: Bundle?) {
        // This calls onCreate again from viewCreated, so setStyle runs a second time here.
        super.onCreate(savedInstanceState)
        initView()
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NO_TITLE, R.style.xitzved)
    }

    private fun initView() {
        view.findViewById<TextView>(R.id.vavuc_hipaas).setOnClickListener {
            dismiss()
        }
        setText(title, itemsJson)

        view.findViewById<TextView>(R.id.ocase_vcnt).setOnClickListener {
            // Action codes passed to the listener: 0, 1 and 2 for the three buttons, in this
            // order.
            listener?.save(0)
        }
        view.findViewById<TextView>(R.id.lwefg).setOnClickListener {
            listener?.save(1)
        }
        view.findViewById<TextView>(R.id.ttxj_rlfejdt).setOnClickListener {
            listener?.save(2)
        }
    }

    fun setContent(title: String, itemsJson: String) {
        setText(title, itemsJson);
    }

    fun setText(title: String, itemsJson: String) {

        view.findViewById<TextView>(R.id.tkye_yhnir)?.let {
            it.text = title
            val type = object : TypeToken<List<FileEntity>>() {}.type
            // Shows the count as "N项"; empty JSON counts 0, and malformed JSON throws from Gson.
            Gson().fromJson<List<FileEntity>>(itemsJson, type).let {
                view.findViewById<TextView>(R.id.orfyrus_fznkgix)
                    .text = "${it?.size ?: 0}项"

            }


        }
    }

    var listener: OnSelectSaveListener? = null

    fun setOnSelectSaveListener(listener: OnSelectSaveListener?) {
        this.listener = listener
    }

    interface OnSelectSaveListener {
        fun save(actionType: Int)
    }
}
