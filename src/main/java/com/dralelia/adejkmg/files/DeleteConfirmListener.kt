/*
 * Confirms a folder deletion. At level 0 the view model deletes datas[position]; at level 1 the
 * child is removed from childDatas, written back as JSON into the open parent's fileDaoBeans, and
 * the parent is updated. A status observer then closes the progress dialog and refreshes the
 * adapter.
 */
package com.dralelia.adejkmg.files

import com.chad.library.adapter.base.BaseQuickAdapter
import com.garravio.dialog.ConfirmDialog
import com.google.gson.Gson

class DeleteConfirmListener(
    private val fragment: FileListFragment,
    private val position: Int,
    private val adapter: BaseQuickAdapter<*, *>
) : ConfirmDialog.OnClickListen {

    override fun onClickConfrim() {
        fragment.moreFoldDialog?.dismiss()

        fragment.showProgressDialog()

        if (fragment.level == 0) {
            fragment.mViewModel.deleteFile(fragment.datas[position], "complate_delete_fold")
        }else if(fragment.level == 1){
            var gson = Gson()
            fragment.childDatas.removeAt(position)
            fragment.datas[fragment.positon].fileDaoBeans = gson.toJson(fragment.childDatas)
            fragment.mViewModel.updateFile(fragment.datas[fragment.positon], "complate_udapte_fold")
        }



        fragment.mViewModel.status.observe(fragment) { s ->
            when (s) {

                "complate_udapte_fold", "complate_delete_fold" -> {
                    fragment.progressDialog?.dismiss()
                    if(fragment.level == 0){
                        // Only the top-level list still holds the deleted entry here; at level 1
                        // it was removed before the update.
                        fragment.datas.removeAt(position)
                    }

                    adapter.notifyDataSetChanged()
                }
            }
        }
    }


}
