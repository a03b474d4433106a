/*
 * Shows the sort dialog, which is created once and reused, with a new SortSelectListener attached
 * each time.
 */
package com.dralelia.adejkmg.files

import com.garravio.dialog.SortTypeDialog

internal class ShowSortDialogAction(private val fragment: FileListFragment) : () -> Unit {
    override fun invoke() {
        if (fragment.sortDialog == null) {
            fragment.sortDialog = SortTypeDialog(fragment.requireActivity())
        }
        fragment.sortDialog!!.setOnSelectSaveListener(SortSelectListener(fragment))
        fragment.sortDialog!!.showNow(fragment.childFragmentManager, "sortDialog")
        // This is called after showNow, and isRefresh is then cleared so it affects only one
        // showing.
        fragment.sortDialog!!.setDefalut(fragment.isRefresh)
        fragment.isRefresh = false
    }
}
