package com.obmeren.ui.files

class RenameAction(val fragment: FileListFragment) : () -> Unit{
    override fun invoke() {

        // Calls reName for each chosen row, one after another.
        if (fragment.datas != null && fragment.datas.size > 0) {
            val len = fragment.datas.size
            for (i in 0..<len) {
                if (fragment.datas[i].isChoose) {
                    fragment.reName(i, "renmae_fifle")
                }
            }
        }
    }
}
