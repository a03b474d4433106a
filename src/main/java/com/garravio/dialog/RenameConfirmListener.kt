package com.garravio.dialog

import android.widget.TextView
import com.zj.scan.pupil.R

class RenameConfirmListener(private val titleDialog: TitleOptionsDialog) :
    InputDialog.OnClickListen {
    /**
     * The title text, the stored title and the listener are only touched when a listener is set;
     * otherwise the typed name is discarded.
     */
    override fun onClickConfrim(content: String) {
        // The new title is applied only when a listener is set
        if (titleDialog.listener != null) {
            titleDialog.requireView().findViewById<TextView>(R.id.tkye_yhnir).setText(content)
            titleDialog.title = content
            // Code 3 marks a rename; content is the text as typed, with no check for empty input.
            titleDialog.listener!!.save(3, content)
        }
    }
}
