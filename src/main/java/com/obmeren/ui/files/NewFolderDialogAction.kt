/*
 * Opens the new-folder input dialog. The dialog is built once and kept in the fragment's
 * editContentDialog field, and a new NewFolderConfirmListener is attached on every open.
 */
package com.obmeren.ui.files

import com.dralelia.adejkmg.files.FileListFragment
import com.garravio.dialog.InputDialog

class NewFolderDialogAction(val fragment: FileListFragment): () -> Unit{
    override fun invoke() {


        if (fragment.editContentDialog == null) {
            fragment.editContentDialog = InputDialog(
                fragment.requireActivity(),
                "新建文件夹", "新建文件夹"
            )
        }
        fragment.editContentDialog!!.setConfirmListen(NewFolderConfirmListener(fragment))
        fragment.editContentDialog!!.show()
        // Runs after show on every open, so a reused dialog gets its texts set again each time.
        fragment.editContentDialog!!.setContent("新建文件夹", "新建文件夹", "")

    }
}
