/*
 * Runs general OCR over every page once the OCR SDK reports its init result, joining each page's
 * recognised words into one entry of the activity's identifyText list. Each page's callback bumps
 * a shared counter on the UI thread. When the counter reaches the page count, the progress dialog
 * closes and the result dialog opens.
 */
package com.obmeren.app.ui

import com.ixletra.app.activity.PhotoEditActivity
import com.common.utils.ToastUtils
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.ocr.bean.SupScanBean
import com.ocr.bean.WordsResultBean
import com.app.ocr.sdk.DocRecognizer
import com.app.ocr.sdk.OcrAuthManager
import kotlin.jvm.internal.Ref

internal class OcrInitListener(private val activity: PhotoEditActivity,private val index:Ref.IntRef) : OcrAuthManager.InitListener {
    override fun onResult(result: Boolean?) {

        // Results start empty on every run; each page's entry is stored at its page index, whatever
        // order the callbacks arrive in.
        activity.identifyText = MutableList(activity.photos!!.paths!!.size) { WordsResultBean("") }
        // A null result throws here, and a false one goes to the else branch.
        if (result!!) {
            for ((page, item) in activity.photos!!.paths!!.withIndex()) {
                DocRecognizer.recGeneralBasic(activity, item) {
                    try {
                        val bean: SupScanBean = Gson().fromJson(it, object : TypeToken<SupScanBean>() {}.type)
                        // Word lines are joined with no separator, so the lines "ab" and "cd"
                        // become "abcd".
                        if (bean.words_result != null && !bean.words_result.isNullOrEmpty()) {
                            val stringBuffer = StringBuffer()
                            for (i in bean.words_result.indices) {
                                stringBuffer.append(bean.words_result[i].words)
                            }
                            activity.identifyText[page] = WordsResultBean(stringBuffer.toString())
                        } else {
                            // An empty entry is still stored so the count of results matches the
                            // count of pages.
                            activity.identifyText[page] = WordsResultBean("")
                        }
                    } catch (e: java.lang.Exception) {
                        //防止出现错误数据
                        activity.identifyText[page] = WordsResultBean("")
                    }
                    // The counter is changed only on the UI thread, so no increment is lost,
                    // whatever thread the recognition callbacks finish on. Completion is seen only
                    // when the counter equals the page count: for example, after 3 callbacks for 3
                    // pages when it starts at 0.
                    activity.runOnUiThread {
                        index.element++
                        activity.updateProgress(index.element)
                        if (index.element == activity.photos!!.paths!!.size) {
                            if (activity.dialogGX != null) activity.dialogGX!!.dismiss()
                            if (activity.identifyText != null && activity.identifyText.size > 0) {
                                activity.showIdentifyTextDialog(2)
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
