/*
 * Deletes the chosen non-folder entries after the user confirms in a ConfirmDialog, and acts on
 * the FileListFragment according to its level. At level 0 each entry is deleted through the view
 * model and dropped from the list. At levels 1 and 2 the entry is removed from the nested child
 * list, that list is written back as JSON into its parents' fileDaoBeans, and the top-level row is
 * updated. A status observer then refreshes the adapter, resets the bars and dismisses the
 * progress dialog.
 */
package com.obmeren.ui.files

import com.dralelia.adejkmg.files.FileListFragment
import android.view.View
import android.widget.LinearLayout
import com.garravio.dialog.ConfirmDialog
import com.google.gson.Gson
import com.zj.scan.pupil.R

/**
 * DeleteDialogAction builds a new instance on each open, holding only the fragment, whose lists,
 * level and position fields it edits directly.
 */
class DeleteConfirmListener(val fragment: FileListFragment): ConfirmDialog.OnClickListen {
    override fun  onClickConfrim() {

        if (fragment.getDatas() != null && fragment.getDatas().size > 0) {
            var len = fragment.getDatas().size
            // walk backwards so removals do not shift the indices still to visit
            for (i in len - 1 downTo 0) {
                // Folders are skipped even when chosen, so only plain entries are deleted.
                if (fragment.getDatas()[i].isChoose && !fragment.getDatas()[i].isFolder) {
                    if (i == fragment.getDatas().size - 1) {

                        fragment.showProgressDialog()
                    }
                    if (fragment.level == 0) {
                        fragment.mViewModel.deleteFile(fragment.getDatas()[i], "complate_deleta_fifle")
                        fragment.getDatas().remove(
                            fragment.getDatas()[i],
                        )
                    } else if (fragment.level == 1) {
                        val gson = Gson()
                        // At levels 1 and 2 the index i counts over the shown list, childDatas or
                        // childTwoDatas.
                        fragment.childDatas.remove(fragment.childDatas[i])
                        // The parent row at positon keeps its children as JSON in fileDaoBeans, so
                        // removing a child means serializing the list again and updating the
                        // parent.
                        fragment.datas[fragment.positon].fileDaoBeans =
                            gson.toJson(fragment.childDatas)
                        fragment.mViewModel.updateFile(
                            fragment.datas[fragment.positon],
                            "complate_udapte_fifle"
                        )
                    } else if (fragment.level == 2) {
                        val gson = Gson()
                        fragment.childTwoDatas.remove(fragment.childTwoDatas[i])
                        // Two levels down, the JSON is rebuilt from the inside out: the
                        // grandchildren go into their parent at childPositon, then that list goes
                        // into the top row, which is the only one passed to updateFile.
                        fragment.childDatas[fragment.childPositon].fileDaoBeans =
                            gson.toJson(fragment.childTwoDatas)
                        fragment.datas[fragment.positon].fileDaoBeans =
                            gson.toJson(fragment.childDatas)
                        fragment.mViewModel.updateFile(
                            fragment.datas[fragment.positon],
                            "complate_udapte_fifle"
                        )
                    }
                    // Reacts to either the delete tag or the update tag, so the same handler
                    // serves all three levels.
                    fragment.mViewModel.status.observe(fragment) { status ->
                        if (status != null && ("complate_deleta_fifle" == status || "complate_udapte_fifle" == status)) {
                            fragment.mAdapter.notifyDataSetChanged()
                            fragment.requireView().findViewById<LinearLayout>(R.id.ckmfwky_fudlhn).visibility =
                                View.VISIBLE
                            fragment.requireView().findViewById<LinearLayout>(R.id.xwdkt_ximld).visibility =
                                View.GONE
                            fragment.requireView().findViewById<LinearLayout>(R.id.gqrzz_udwd).visibility =
                                View.GONE
                            fragment.requireView().findViewById<LinearLayout>(R.id.aqdx_ugwr).visibility =
                                View.GONE
                            if (fragment.progressDialog != null) {
                                fragment.progressDialog!!.dismiss()
                            }
                        }
                    }
                }
            }
        }
    }
}
