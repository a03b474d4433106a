/*
 * Reacts to the action chosen for one list entry: type 0 starts renaming the entry at position,
 * and type 2 asks for confirmation before deleting it through DeleteConfirmListener. Other types
 * do nothing.
 */
package com.dralelia.adejkmg.files

import com.chad.library.adapter.base.BaseQuickAdapter
import com.garravio.dialog.ActionDialog
import com.garravio.dialog.ConfirmDialog

internal class ItemActionListener(
    private val fragment: FileListFragment,
    private val position: Int,
    private val adapter: BaseQuickAdapter<*, *>
) : ActionDialog.OnSelectSaveListener {

    override fun save(actionType: Int) {
        when (actionType) {
            0 -> {

                fragment.reName(position, "renmae_fold")

            }
            2 -> {
                // The dialog is created once and kept on the fragment. The listener is replaced on
                // every call so that it carries this entry's position and adapter.
                if (null == fragment.commonTipDialog) {
                    fragment.commonTipDialog = ConfirmDialog(
                        fragment.requireActivity(),
                        "温馨提示",
                        "确定删除该文件夹吗？",
                        true
                    )
                }
                fragment.commonTipDialog!!.setConfirmListen(
                    DeleteConfirmListener(
                        fragment,
                        position,
                        adapter
                    )
                )
                fragment.commonTipDialog!!.show()
                fragment.commonTipDialog!!.setContent("确定删除该文件夹吗？")
                fragment.commonTipDialog!!.setTitle(
                    "温馨提示"
                )
            }
        }
    }

}
