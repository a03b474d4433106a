/*
 * Shows a text input dialog and applies the entered text as a watermark to every page of the
 * activity's photos. Empty text drops any marked copy and puts the original paths back in the
 * list. Non-empty text copies the paths into markedPhotos, shows a progress dialog and, on a
 * worker thread, compresses each page with Luban, fixes its rotation and hands it to addWatermark.
 * The finished counter tells the callbacks which one is last, so that one closes the dialog and
 * refreshes the adapter.
 */
package com.obmeren.app.activity

import com.ixletra.app.activity.PhotoEditActivity
import android.graphics.BitmapFactory
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.app.data.Photo
import com.garravio.dialog.InputDialog
import com.garravio.dialog.ProgressDialog
import com.common.ext.readPictureDegree
import com.common.ext.rotateBitmap
import com.zj.scan.pupil.R
import kotlin.concurrent.thread
import top.zibin.luban.Luban
import top.zibin.luban.OnCompressListener
import java.io.File

/**
 * 添加水印输入框回调
 */
internal class WatermarkInputAction(private val activity: PhotoEditActivity) : () -> Unit {

    override fun invoke() {
        if (activity.editContentDialog == null)
            // The input dialog is built once and kept on the activity for reuse.
            activity.editContentDialog = InputDialog(activity, "添加水印", "请输入30字以下水印内容")
        // The listener is replaced on every call, so it uses the current state of the activity.
        activity.editContentDialog!!.setConfirmListen(object : InputDialog.OnClickListen {
            override fun onClickConfrim(content: String) {
                if (content.isEmpty()) {
                    // Clearing markedPhotos drops the earlier watermarked copy, so the list goes
                    // back to the unmarked pages.
                    activity.markedPhotos = null
                    // Only these card types in content type 1 use the two-image preview of
                    // zlqtq and cqnoi_jdkg.
                    if (activity.contentType == 1&&(activity.cardType.equals("身份证")||activity.cardType.equals("户口本(双拼)")||activity.cardType.equals("卡证(双拼)"))) {
                        val urlPhotos = ArrayList<String>()
                        // Copying into a new list gives copyPhotos its own list rather than
                        // sharing the one in photos.
                        urlPhotos.addAll(activity.photos!!.paths!!)
                        activity.copyPhotos = Photo(urlPhotos, activity.photos!!.type, activity.photos!!.title, activity.cardType
                                ?: "", 0, activity.photos!!.creatTime)
                        for (i in 0 until activity.copyPhotos!!.paths!!.size) {
                            // Index 0 goes to zlqtq and every later index goes to
                            // cqnoi_jdkg, so a third path would replace the second preview.
                            if (i == 0) {
                                Glide.with(activity)
                                        .load(activity.copyPhotos!!.paths!![i])
                                        .into(activity.findViewById<ImageView>(R.id.zlqtq))
                            } else {
                                Glide.with(activity)
                                        .load(activity.copyPhotos!!.paths!![i])
                                        .into(activity.findViewById<ImageView>(R.id.cqnoi_jdkg))
                            }
                        }
                        // The adapter shows copyPhotos' paths, which match the original pages.
                        activity.mAdapter.setNewInstance(activity.copyPhotos!!.paths)

                    } else {
                        // Other types show the original paths directly, without a copy.
                        activity.mAdapter.setNewInstance(activity.photos!!.paths)
                    }
                } else {
                    // index counts only pages that decoded and got a watermark, and it is the
                    // value passed to updateProgress.
                    var index = 0
                    // Counts pages that are done, marked or not; the last of them to finish closes
                    // the progress dialog, whatever its index.
                    var finished = 0
                    val urlPhotos = ArrayList<String>()
                    urlPhotos.addAll(activity.photos!!.paths!!)
                    // markedPhotos takes a copy of the original paths, which addWatermark then
                    // changes by index.
                    activity.markedPhotos = Photo(urlPhotos, activity.photos!!.type, activity.photos!!.title, activity.cardType
                            ?: "", 0, activity.photos!!.creatTime)
                    // 子线程做压缩处理，压缩完回到主线程刷新列表
                    activity.markedPhotos?.let { photo ->
                        if (activity.dialogGX == null) activity.dialogGX = ProgressDialog(activity)
                        // The progress dialog is shown and reset to 0 before any page starts.
                        activity.dialogGX!!.showDialog(activity.supportFragmentManager)
                        activity.updateProgress(0)
                        // Compression and decoding run off the main thread, and every UI change
                        // goes through runOnUiThread.
                        thread {
                            // Each callback captures its own i, so its result goes to the same
                            // index in markedPhotos.
                            for (i in 0 until photo.paths!!.size) {
                                // Each page starts its own Luban compression through launch(), and
                                // images below the ignoreBy threshold are not compressed.
                                Luban.with(activity)
                                        .load(photo.paths!![i])                                     //传人要压缩的图片
                                        .ignoreBy(100)                                  //设置忽略压缩大小
                                        .setCompressListener(object : OnCompressListener {
                                            //设置回调
                                            override fun onStart() {
                                            }

                                            override fun onSuccess(file: File) {
                                                // finished is raised first, so the checks below
                                                // already count this page.
                                                finished++
                                                val options = BitmapFactory.Options()
                                                // The degree read from the compressed file decides
                                                // the rotation: 0 leaves the bitmap as decoded, and
                                                // 90 passes it through rotateBitmap with 90.
                                                val degree = readPictureDegree(file.absolutePath)
                                                var bitmap = BitmapFactory.decodeFile(file.absolutePath, options)
                                                if (degree != 0)
                                                    bitmap = rotateBitmap(bitmap, degree)
                                                // A failed decode skips the image, so neither the
                                                // count nor the progress moves for it; as the last
                                                // page to finish the dialog still closes and the
                                                // list shows.
                                                if (bitmap != null) {
                                                    // The previews below load markedPhotos paths at i
                                                    // right after this call.
                                                    activity.addWatermark(bitmap, content, i)
                                                    // This is the same card-type test as the empty-text
                                                    // branch, so the two previews show the watermarked
                                                    // pages.
                                                    if (activity.contentType == 1&&(activity.cardType.equals("身份证")||activity.cardType.equals("户口本(双拼)")||activity.cardType.equals("卡证(双拼)"))) {
                                                        if (i == 0) {
                                                            Glide.with(activity)
                                                                    .load(activity.markedPhotos!!.paths!![i])
                                                                    .into(activity.findViewById<ImageView>(R.id.zlqtq))
                                                        } else {
                                                            Glide.with(activity)
                                                                    .load(activity.markedPhotos!!.paths!![i])
                                                                    .into(activity.findViewById<ImageView>(R.id.cqnoi_jdkg))
                                                        }
                                                        // copyPhotos is rebuilt from markedPhotos after each
                                                        // page, so the copy made last holds every page
                                                        // watermarked so far.
                                                        val urlPhotos = ArrayList<String>()
                                                        urlPhotos.addAll(activity.markedPhotos!!.paths!!)
                                                        activity.copyPhotos = Photo(urlPhotos, activity.markedPhotos!!.type, activity.markedPhotos!!.title, activity.cardType
                                                                ?: "", 0, activity.markedPhotos!!.creatTime)
                                                        // The adapter switches to the copy only when the
                                                        // last page finishes, not after every image.
                                                        if (finished == photo.paths!!.size) {
                                                            activity.runOnUiThread {
                                                                activity.mAdapter.setNewInstance(activity.copyPhotos!!.paths)
                                                            }
                                                        }
                                                    }
                                                    // Pages skipped by a failed decode or by onError
                                                    // never reach this, so with 3 pages and one failure
                                                    // the progress stops at 2.
                                                    index++
                                                    activity.runOnUiThread {
                                                        // updateProgress gets the running count of
                                                        // watermarked pages.
                                                        activity.updateProgress(index)
                                                        // The dialog closes when the last page to finish
                                                        // is done, so no image is still pending.
                                                        if (finished == photo.paths!!.size) {
                                                            // Safe-call dismiss tolerates a dialogGX that has
                                                            // been cleared.
                                                            activity.dialogGX?.dismiss()
                                                            activity.mAdapter.setNewInstance(activity.markedPhotos!!.paths)
                                                        }
                                                    }
                                                } else if (finished == photo.paths!!.size) {
                                                    activity.runOnUiThread {
                                                        activity.dialogGX?.dismiss()
                                                        activity.mAdapter.setNewInstance(activity.markedPhotos!!.paths)
                                                    }
                                                }
                                            }

                                            // A compression error skips the image; as the last
                                            // page to finish it still closes the progress dialog
                                            // and shows the list.
                                            override fun onError(e: Throwable) {
                                                // Errors count toward finished, so a list of pages
                                                // that all fail still reaches the total and closes
                                                // the dialog.
                                                finished++
                                                if (finished == photo.paths!!.size) {
                                                    activity.runOnUiThread {
                                                        activity.dialogGX?.dismiss()
                                                        activity.mAdapter.setNewInstance(activity.markedPhotos!!.paths)
                                                    }
                                                }
                                            }
                                        }).launch()
                            }
                        }
                    }
                }
            }
        })
        // Showing the dialog is the only thing done right away; all the work above waits for
        // confirm.
        activity.editContentDialog!!.show()
    }
}
