/*
 * Finishes editing according to the activity's contentType. Types 0, 1 and 9 return a result
 * Intent carrying the photos, using markedPhotos when it is set, and then close the activity.
 * Types 3 and 4 show a shared progress dialog and start OCR initialisation with a callback that
 * holds a zeroed counter. Any other contentType does nothing.
 */
package com.ixletra.app.activity

import android.content.Intent
import com.garravio.dialog.ProgressDialog
import com.app.ocr.sdk.OcrAuthManager
import com.obmeren.app.ui.OcrInitListener
import kotlin.jvm.internal.Ref

class ResultSubmitAction(
    private val activity: PhotoEditActivity
) : () -> Unit {
    override fun invoke() {
        when (activity.contentType) {
            0 ->{
                val data = Intent()
                if(activity.markedPhotos != null){
                    // The markedPhotos list takes priority over photos when both exist.
                    data.putExtra("photos", activity.markedPhotos)
                }else{
                    data.putExtra("photos", activity.photos)
                }
                // isEdit selects result code 1009 and otherwise 999, so the caller's
                // onActivityResult can tell the two cases apart.
                if (activity.isEdit) {
                    activity.setResult(1009, data)

                } else {
                    activity.setResult(999, data)
                }
                // finish() comes after setResult so that the Intent reaches the caller.
                activity.finish()
            }
            1 -> {
                val data = Intent()
                if(activity.markedPhotos != null){
                    data.putExtra("photos", activity.markedPhotos)
                }else{
                    data.putExtra("photos", activity.photos)
                }
                if (activity.isEdit) {
                    activity.setResult(1009, data)

                } else {
                    activity.setResult(999, data)
                }
                activity.finish()
            }
            3 -> {
                // The progress dialog is created once and reused through dialogGX;
                // PhotoOcrCallback dismisses it when every photo is counted or OCR initialisation
                // fails.
                if (activity.dialogGX == null) {
                    activity.dialogGX = ProgressDialog(activity)
                }
                activity.dialogGX!!.showDialog(activity.supportFragmentManager)
                //文字识别
                var index = Ref.IntRef()
                // IntRef starts at 0, so progress shows nothing done yet; the same object is
                // shared with the callback, which raises it by one per photo.
                activity.updateProgress(index.element)
                // Type 3 uses OcrInitListener; type 4 below uses PhotoOcrCallback with the same
                // counter setup.
                OcrAuthManager.initOcr(activity, OcrInitListener(activity, index))

            }
            4 -> {
                if (activity.dialogGX == null) {
                    activity.dialogGX = ProgressDialog(activity)
                }
                activity.dialogGX!!.showDialog(activity.supportFragmentManager)
                //文字识别
                var index = Ref.IntRef()
                activity.updateProgress(index.element)
                // The callback compares index with the photo count on the UI thread; at 3 of 3,
                // for example, it closes the dialog and opens the result dialog.
                OcrAuthManager.initOcr(activity, PhotoOcrCallback(activity, index))

            }

            // Type 9 repeats the result handling of types 0 and 1.
            9 -> {
                val data = Intent()
                if(activity.markedPhotos != null){
                    data.putExtra("photos", activity.markedPhotos)
                }else{
                    data.putExtra("photos", activity.photos)
                }
                if (activity.isEdit) {
                    activity.setResult(1009, data)

                } else {
                    activity.setResult(999, data)
                }
                activity.finish()
            }
        }
    }
}
