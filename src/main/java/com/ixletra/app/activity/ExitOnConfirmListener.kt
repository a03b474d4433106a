/*
 * Closes the photo edit activity when the single-button confirm dialog is confirmed.
 */
package com.ixletra.app.activity

import com.garravio.dialog.SingleConfirmDialog

class ExitOnConfirmListener(
    private val activity: PhotoEditActivity
) : SingleConfirmDialog.OnClickListen {
    override fun onClickConfrim() {
        activity.finish()
    }
}
