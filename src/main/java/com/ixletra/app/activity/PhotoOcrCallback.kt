package com.ixletra.app.activity

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.base.utils.ToastUtils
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
        activity.identifyText =  ArrayList<WordsResultBean>()
        if (state!!) {
            // One recognition request per photo. Results are appended as they arrive, so
            // identifyText order follows completion order, not photo order.
            for (i in activity.photos?.paths?.indices!!) {
                //文档识别
                DocRecognizer.recExampleDoc(activity, activity.photos?.paths!![i]) { result ->
                    try {
                        var bean = Gson().fromJson<DocAnalysisBean>(
                            result,
                            object : TypeToken<DocAnalysisBean>() {}.type
                        )
                        if(bean.results.isNullOrEmpty()){
                            // An empty entry is still added so each photo contributes exactly one
                            // result.
                            activity.identifyText!!.add(WordsResultBean(""))
                        }else{
                            val sb = StringBuffer()
                            for (i in bean?.results?.indices!!) {
                                sb?.append("${bean?.results?.get(i)?.words?.word} \n")
                            }
                            activity.identifyText!!.add(WordsResultBean(sb.toString()))
                        }


                    } catch (e: Exception) {
                        // A parse failure also adds an empty entry, keeping the count per photo
                        // intact.
                        activity.identifyText!!.add(WordsResultBean(""))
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
                            if (activity.identifyText != null && activity.identifyText!!.size > 0) {
                                activity.showIdentifyTextDialog(4)
                            } else {
                                ToastUtils.showShort("无识别结果")
                            }
                        }
                    }
                }
            }
        }
    }
}
