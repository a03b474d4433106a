/*
 * Creates a folder entity named by the text the user confirmed in an InputDialog. At level 0 the
 * folder is inserted through the view model, and once the id observer reports the new row id, the
 * folder is given that id and added to the fragment's list. At level 1 it is added to childDatas,
 * which is written back as JSON into the parent entry's fileDaoBeans before the parent is updated.
 * isInvertSord decides whether the new folder goes at the end or the front.
 */
package com.obmeren.ui.files

import com.dralelia.adejkmg.files.FileListFragment
import com.app.data.FileEntity
import com.garravio.dialog.InputDialog
import com.google.gson.Gson

class NewFolderConfirmListener(val fragment: FileListFragment) : InputDialog.OnClickListen{
    override fun onClickConfrim(content: String) {
        if (fragment.level == 0) {
            val folder: FileEntity = com.app.data.FileEntity()
            folder.isFolder = true
            folder.title = content
            folder.creatTime = System.currentTimeMillis()
            folder.level = 0

            fragment.mViewModel.insertFile(folder, "complate_insert_flod")
            fragment.mViewModel.id.observe(fragment) {
                // The folder joins datas only after the insert reports its id, so the row in the
                // list carries that id.
                folder.id = it.toInt()
                if (!fragment.isInvertSord) {
                    fragment.datas.add(folder)
                } else {
                    fragment.datas.add(0, folder)
                }
                fragment.datas
                fragment.mAdapter.notifyDataSetChanged()
            }
        } else if (fragment.level == 1) {
            val folder: FileEntity = com.app.data.FileEntity()
            folder.isFolder = true
            folder.title = content
            folder.creatTime = System.currentTimeMillis()
            folder.level = 1
            if (!fragment.isInvertSord) {
                fragment.childDatas.add(folder)
            } else {
                fragment.childDatas.add(0, folder)
            }
            val gson = Gson()
            // The child list is kept in the parent row as JSON, so it is serialized again before
            // updateFile saves the parent.
            fragment.datas[fragment.positon].fileDaoBeans =
                gson.toJson(fragment.childDatas)
            fragment.mViewModel.updateFile(fragment.datas[fragment.positon], "complate_update_fold")
            fragment.mViewModel.status.observe(fragment) { status ->
                if (status == "complate_update_fold") {
                    fragment.datas
                    fragment.mAdapter.notifyDataSetChanged()
                }
            }
        }
    }
}
