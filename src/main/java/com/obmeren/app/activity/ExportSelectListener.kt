package com.obmeren.app.activity

import com.ixletra.app.activity.PhotoEditActivity
import android.widget.Toast
import com.garravio.dialog.FileTypeDialog
import com.app.ocr.sdk.FileOpenUtil
import java.io.File

/**
 * 导出选择回调
 */
internal class ExportSelectListener(private val activity: PhotoEditActivity) : FileTypeDialog.OnSelectButtonListener {
    override fun sure(path: String) {
        // An empty path means nothing was exported, so there is no toast and no file to open.
        if (path.isNotEmpty()) {
            Toast.makeText(activity.application, "导出成功!", Toast.LENGTH_SHORT).show()
            // The exported text file is handed to an external app to open it.
            FileOpenUtil.openFileByApp(activity, File(path))
        }
    }
}
