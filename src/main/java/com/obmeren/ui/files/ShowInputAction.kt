package com.obmeren.ui.files

import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import com.common.ext.showSoftInput
import com.zj.scan.pupil.R

/**
 * Switches the header from the title bar to the search bar and opens the soft keyboard.
 */
class ShowInputAction(val fragment: FileListFragment): () -> Unit {
    override fun invoke() {
        fragment.requireView().findViewById<ImageView>(R.id.iv_search).showSoftInput()
        // Clears the search field so an old query is not shown again.
        fragment.requireView().findViewById<EditText>(R.id.et_search).setText("")
        fragment.requireView().findViewById<LinearLayout>(R.id.ll_title_bar).visibility =
            View.GONE
        fragment.requireView().findViewById<LinearLayout>(R.id.ll_search_bar).visibility = View.VISIBLE

    }
}
