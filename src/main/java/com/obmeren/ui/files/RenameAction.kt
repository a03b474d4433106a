/*
 * Calls the fragment's reName with the index and a status tag for each chosen entry, in list
 * order, so several chosen entries each get their own call.
 */
package com.obmeren.ui.files

import com.dralelia.adejkmg.files.FileListFragment

class RenameAction(val fragment: FileListFragment) : () -> Unit{
    override fun invoke() {

        if (fragment.getDatas() != null && fragment.getDatas().size > 0) {
            val len = fragment.getDatas().size
            for (i in 0..<len) {
                if (fragment.getDatas()[i].isChoose) {
                    fragment.reName(i, "renmae_fifle")
                }
            }
        }
    }
}
