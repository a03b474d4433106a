package com.obmeren.ui.files

import android.view.View
import android.widget.LinearLayout
import com.garravio.dialog.ConfirmDialog
import com.google.gson.Gson
import com.zj.scan.pupil.R

/**
 * Deletes the chosen non-folder rows at the fragment's current level.
 */
class DeleteConfirmListener(val fragment: FileListFragment): ConfirmDialog.OnClickListen {
    override fun  onClickConfrim() {

        if (fragment.datas != null && fragment.datas.size > 0) {
            var len = fragment.datas.size
            // walk backwards so removals do not shift the indices still to visit
            for (i in len - 1 downTo 0) {
                // Folders are never deleted here, even when they are chosen.
                if (fragment.datas[i].isChoose && !fragment.datas[i].isFolder) {
                    // The progress dialog only opens when the chosen row is the last one in datas.
                    if (i == fragment.datas.size - 1) {

                        fragment.showProgressDialog()
                    }
                    if (fragment.level == 0) {
                        // At level 0 the row is deleted from the database and removed from datas
                        // right away.
                        fragment.mViewModel.deleteFile(fragment.datas[i], "complate_deleta_fifle")
                        fragment.datas.remove(
                            fragment.datas[i],
                        )
                    } else if (fragment.level == 1) {
                        val gson = Gson()
                        // At levels 1 and 2 the index i counts over datas, but the same i is used
                        // to index childDatas or childTwoDatas.
                        fragment.childDatas.remove(fragment.childDatas[i])
                        fragment.datas[fragment.positon].fileDaoBeans =
                            gson.toJson(fragment.childDatas)
                        fragment.mViewModel.updateFile(
                            fragment.datas[fragment.positon],
                            "complate_udapte_fifle"
                        )
                    } else if (fragment.level == 2) {
                        val gson = Gson()
                        fragment.childTwoDatas.remove(fragment.childTwoDatas[i])
                        // A level-2 change is written into the child row first, then the child
                        // list is written into the top-level row, so both JSON layers stay in
                        // step.
                        fragment.childDatas[fragment.childPositon].fileDaoBeans =
                            gson.toJson(fragment.childTwoDatas)
                        fragment.datas[fragment.positon].fileDaoBeans =
                            gson.toJson(fragment.childDatas)
                        fragment.mViewModel.updateFile(
                            fragment.datas[fragment.positon],
                            "complate_udapte_fifle"
                        )
                    }
                    // Each deleted row adds another observer; any matching status refreshes the
                    // list, restores the title bar and dismisses the progress dialog.
                    fragment.mViewModel.status.observe(fragment) { status ->
                        if (status != null && ("complate_deleta_fifle" == status || "complate_udapte_fifle" == status)) {
                            fragment.mAdapter.notifyDataSetChanged()
                            fragment.requireView().findViewById<LinearLayout>(R.id.ll_title_bar).visibility =
                                View.VISIBLE
                            fragment.requireView().findViewById<LinearLayout>(R.id.ll_edit_bar).visibility =
                                View.GONE
                            fragment.requireView().findViewById<LinearLayout>(R.id.ll_search_bar).visibility =
                                View.GONE
                            fragment.requireView().findViewById<LinearLayout>(R.id.ll_bottom_actions).visibility =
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
