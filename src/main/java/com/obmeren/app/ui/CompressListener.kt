package com.obmeren.app.ui

import com.app.ocr.sdk.OcrAuthManager
import java.io.File
import top.zibin.luban.OnCompressListener

internal class CompressListener(private val activity: PhotoEditActivity) :
    OnCompressListener {
    override fun onSuccess(file: File) {
        // A token is requested only after compression succeeds; on error nothing further happens.
        OcrAuthManager.initOcr(activity, null, TokenResultListener(activity))

    }

    override fun onStart() {
    }

    override fun onError(e: Throwable) {

    }
}
