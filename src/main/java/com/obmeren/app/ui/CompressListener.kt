package com.obmeren.app.ui

import com.ixletra.app.activity.PhotoEditActivity
import com.app.ocr.sdk.OcrAuthManager
import java.io.File
import top.zibin.luban.OnCompressListener

internal class CompressListener(private val activity: PhotoEditActivity) :
    OnCompressListener {
    override fun onSuccess(file: File) {
        // A token is requested only after compression succeeds; the compressed page is what is sent.
        OcrAuthManager.initOcr(activity, null, TokenResultListener(activity, file))

    }

    override fun onStart() {
    }

    // On error nothing is sent, and the progress dialog closes.
    override fun onError(e: Throwable) {
        activity.dialogGX?.dismiss()
    }
}
