package com.garravio.dialog

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.view.View
import android.widget.TextView
import com.zj.scan.pupil.R

/**
 * New-version notice from Settings' version check: shows the version and its notes, and "update"
 * opens downloadUrl. A must-update dialog has no "later" button and can't be cancelled.
 */
class VersionDialog(
    context: Context,
    private val versionId: String,
    private val versionBody: String,
    private val downloadUrl: String,
    private val mustUpdate: Boolean
) : BaseDialog(context) {

    override fun init() {
        // A must-update notice can't be closed by back or by an outside touch.
        setCancelable(!mustUpdate)
        findViewById<TextView>(R.id.tkye_yhnir).text = "发现新版本 V$versionId"
        findViewById<TextView>(R.id.vwtq_infir).text = versionBody
        findViewById<TextView>(R.id.nhbt).visibility = if (mustUpdate) View.GONE else View.VISIBLE
        findViewById<TextView>(R.id.nhbt).setOnClickListener { dismiss() }
        findViewById<TextView>(R.id.yaech_qlbgup).setOnClickListener {
            mcontext.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(downloadUrl)))
            // A must-update notice stays up after opening the link, so coming back to the app
            // still shows it.
            if (!mustUpdate) dismiss()
        }
    }

    /**
     * null means BaseDialog opens and closes this dialog without any animation.
     */
    override fun setEnterAnim(): Nothing? = null

    override fun setExitAnim(): Nothing? = null

    override fun getContentViewId() = R.layout.dialog_version

    override fun setWidthScale() = 0.8f
}
