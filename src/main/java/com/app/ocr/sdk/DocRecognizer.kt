package com.app.ocr.sdk

import android.content.Context
import com.baidu.ocr.sdk.OCR
import com.baidu.ocr.sdk.OnResultListener
import com.baidu.ocr.sdk.exception.OCRError
import com.baidu.ocr.sdk.model.GeneralBasicParams
import com.baidu.ocr.sdk.model.GeneralResult
import java.io.File

/**
 * Text recognition of one image through the OCR SDK (after OcrAuthManager got its token). The
 * listener gets the service's JSON, or the error message, on the SDK's worker thread.
 */
object DocRecognizer {

    // 通用文字识别：{"words_result":[{"words":...}]}
    fun recGeneralBasic(context: Context, filePath: String, listener: (String) -> Unit) {
        OCR.getInstance(context).recognizeGeneralBasic(params(filePath), resultListener(listener))
    }

    // 文档版面分析：{"results":[{"words":{"word":...}}]}
    fun recExampleDoc(context: Context, filePath: String, listener: (String) -> Unit) {
        OCR.getInstance(context).recognizeDocAnalysis(params(filePath), resultListener(listener))
    }

    /**
     * Only the image file is set; every other parameter keeps the SDK default.
     */
    private fun params(filePath: String) = GeneralBasicParams().apply { setImageFile(File(filePath)) }

    /**
     * Success and failure share one String callback: the JSON text or the error message. A null
     * message arrives as the text "null".
     */
    private fun resultListener(listener: (String) -> Unit) = object : OnResultListener<GeneralResult> {
        override fun onResult(result: GeneralResult) {
            listener(result.jsonRes)
        }

        override fun onError(error: OCRError) {
            listener(error.message.toString())
        }
    }
}
