package com.obmeren.ui.files

import com.dralelia.adejkmg.files.FileListFragment
import com.garravio.dialog.ConfirmDialog

/**
 * Reuses one ConfirmDialog per fragment; the confirm listener is set again before each show.
 */
class DeleteDialogAction(val fragment: FileListFragment) : () -> Unit{
    override fun invoke() {
        if (fragment.commonTipDialog == null) {
            fragment.commonTipDialog = ConfirmDialog(
                fragment.requireActivity(),
                "温馨提示", "确定删除该文件吗？", true
            )
        }
        fragment.commonTipDialog!!.setConfirmListen(DeleteConfirmListener(fragment))
        fragment.commonTipDialog!!.show()
        // content and title are set after show(), so the shown dialog must pick up these changes.
        fragment.commonTipDialog!!.setContent("确定删除该文件吗？")
        fragment.commonTipDialog!!.setTitle("温馨提示")
    }
}
