package com.obmeren.app.ui

import com.ixletra.app.activity.PhotoEditActivity
import android.util.Base64
import java.io.File
import com.common.utils.FileUtils
import com.app.ocr.sdk.OcrAuthManager

internal class TokenResultListener(private val activity: PhotoEditActivity, private val file: File) :
    OcrAuthManager.TokenListener {
    override fun onResult(accessToke: String?) {
        try {
            // Only the first page, compressed, is sent for recognition, whatever the number of pages.
            // NO_WRAP keeps the Base64 text on one line, with no inserted line breaks inside the
            // request value.
            val base64 = Base64.encode(FileUtils.readFileByBytes(file.absolutePath), Base64.NO_WRAP)
            val data = String(base64)
            val optionsData = HashMap<String, String>()
            optionsData["image"] = data
            // With an empty token no request is made, and the progress dialog closes.
            if (accessToke.isNullOrEmpty()) {
                activity.runOnUiThread { activity.dialogGX?.dismiss() }
            } else {
                // contentType picks the recognition call; 3 and 5 share businessLicense, and any
                // other value sends nothing.
                when (activity.contentType) {
                    2 -> {
                        activity.mViewModel.redWine(
                            accessToke,
                            optionsData
                        )
                    }
                    3 -> {
                        activity.mViewModel.businessLicense(
                            accessToke,
                            optionsData
                        )
                    }
                    5 -> {
                        activity.mViewModel.businessLicense(
                            accessToke,
                            optionsData
                        )
                    }
                    7 -> {
                        activity.mViewModel.carQuality(
                            accessToke,
                            optionsData
                        )
                    }
                    8 -> {
                        activity.mViewModel.locationIdenty(
                            accessToke,
                            optionsData
                        )
                    }
                }
            }

        } catch (e: Exception) {
            // Any failure reading or encoding the file ends here and closes the progress dialog.
            e.printStackTrace()
            activity.dialogGX?.dismiss()
        }

    }
}
