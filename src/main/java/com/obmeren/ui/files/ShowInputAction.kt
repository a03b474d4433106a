package com.obmeren.ui.files

import com.dralelia.adejkmg.files.FileListFragment
import android.view.View
import android.widget.EditText
import android.widget.LinearLayout
import com.common.ext.showSoftInput
import com.zj.scan.pupil.R

/**
 * Switches the header from the title bar to the search bar and opens the soft keyboard.
 */
class ShowInputAction(val fragment: FileListFragment): () -> Unit {
    override fun invoke() {
        // Clears the search field so an old query is not shown again.
        fragment.requireView().findViewById<EditText>(R.id.lmtg).setText("")
        fragment.requireView().findViewById<LinearLayout>(R.id.ckmfwky_fudlhn).visibility =
            View.GONE
        fragment.requireView().findViewById<LinearLayout>(R.id.gqrzz_udwd).visibility = View.VISIBLE
        // The keyboard is asked for once the search bar, and so its field, is shown.
        fragment.requireView().findViewById<EditText>(R.id.lmtg).showSoftInput()

    }
}
