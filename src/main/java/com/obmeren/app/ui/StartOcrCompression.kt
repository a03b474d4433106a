/*
 * For content types 2, 3, 5, 7 and 8, shows the shared progress dialog and compresses only the
 * first photo. CompressListener then fetches a token, and TokenResultListener sends the page.
 * Other content types do nothing.
 */
package com.obmeren.app.ui

import com.ixletra.app.activity.PhotoEditActivity
import com.garravio.dialog.ProgressDialog
import top.zibin.luban.Luban

internal class StartOcrCompression(private val activity: PhotoEditActivity) :
    () -> Unit {
    override fun invoke() {
        when (activity.contentType) {
            2,3,5,7,8->{
                if (activity.dialogGX == null) {
                    activity.dialogGX = ProgressDialog(activity)
                }
                activity.dialogGX!!.showDialog(activity.supportFragmentManager)
                Luban.with(activity)
                    .load(activity.photos!!.paths!![0])
                    .ignoreBy(100)
                    .setCompressListener(CompressListener(activity))
                    .launch()
            }
        }
    }
}
