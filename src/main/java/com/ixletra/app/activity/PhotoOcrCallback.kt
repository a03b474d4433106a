package com.ixletra.app.activity

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.common.utils.ToastUtils
import com.app.ocr.sdk.DocRecognizer
import com.app.ocr.sdk.OcrAuthManager
import com.ocr.bean.DocAnalysisBean
import com.ocr.bean.WordsResultBean
import kotlin.jvm.internal.Ref

/**
 * Runs OCR on every photo once OCR init reports back; index is shared with the caller and counts
 * finished photos, not the photo being processed.
 */
class PhotoOcrCallback(
    private val activity: PhotoEditActivity,
    private val index: Ref.IntRef
) : OcrAuthManager.InitListener {
    override fun onResult(state: Boolean?) {
        activity.identifyText =  MutableList(activity.photos?.paths?.size ?: 0) { WordsResultBean("") }
        if (state!!) {
            // One recognition request per photo. Each result is stored at its photo's index, so
            // identifyText follows photo order, not completion order.
            for (i in activity.photos?.paths?.indices!!) {
                //文档识别
                DocRecognizer.recExampleDoc(activity, activity.photos?.paths!![i]) { result ->
                    try {
                        var bean = Gson().fromJson<DocAnalysisBean>(
                            result,
                            object : TypeToken<DocAnalysisBean>() {}.type
                        )
                        if(bean.results.isNullOrEmpty()){
                            // An empty entry is still stored so each photo contributes exactly one
                            // result.
                            activity.identifyText[i] = WordsResultBean("")
                        }else{
                            val sb = StringBuffer()
                            for (j in bean?.results?.indices!!) {
                                sb.append("${bean?.results?.get(j)?.words?.word} \n")
                            }
                            activity.identifyText[i] = WordsResultBean(sb.toString())
                        }


                    } catch (e: Exception) {
                        // A parse failure also stores an empty entry, keeping the count per photo
                        // intact.
                        activity.identifyText[i] = WordsResultBean("")
                    }
                    //发送到主线程
                    activity.runOnUiThread {
                        // The count is advanced on the UI thread, so increments from concurrent
                        // callbacks are serialised.
                        index.element++
                        activity.updateProgress(index.element)
                        // Only the last callback to finish closes the progress dialog and shows
                        // the results.
                        if (index.element == activity.photos?.paths!!.size) {
                            activity.dialogGX?.dismiss()
                            if (activity.identifyText != null && activity.identifyText.size > 0) {
                                activity.showIdentifyTextDialog(4)
                            } else {
                                ToastUtils.showShort("无识别结果")
                            }
                        }
                    }
                }
            }
        } else {
            // No OCR token: nothing is recognised, and the progress dialog closes.
            activity.runOnUiThread {
                activity.dialogGX?.dismiss()
                ToastUtils.showShort("无识别结果")
            }
        }
    }
}
