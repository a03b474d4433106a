/*
 * Turns the copy's currently shown page by -90 degrees, in the same way RotateCurrentPhoto does
 * for the photos. It decodes the file, straightens it by the degree readPictureDegree reports,
 * rotates it, saves it as a new timestamp-named PNG, and points the copy's entry at that file.
 */
package com.obmeren.app.ui

import com.ixletra.app.activity.PhotoEditActivity
import android.graphics.BitmapFactory
import androidx.viewpager2.widget.ViewPager2
import com.common.ext.readPictureDegree
import com.common.ext.rotateBitmap
import com.common.ext.rotaingImageView
import com.common.ext.saveBitmap
import com.app.ocr.sdk.FileStorage
import com.zj.scan.pupil.R

internal class RotateCopyPhoto(private val activity: PhotoEditActivity) :
    () -> Unit {
    // Looked up on every access, like the activity's own view lookups
    private val pager: ViewPager2
        get() = activity.findViewById(R.id.uhlnh_mykj)

    override fun invoke() {
        // The paths!! call throws if copyPhotos has a null path list, and an empty list does
        // nothing.
        if (activity.copyPhotos != null && activity.copyPhotos!!.paths!!.size > 0) {
            val options = BitmapFactory.Options()


            var bitmap = BitmapFactory.decodeFile(
                activity.copyPhotos!!.paths!![pager.currentItem],
                options
            )
            val degree = readPictureDegree(activity.copyPhotos!!.paths!![pager.currentItem])
            if (degree != 0) {
                bitmap = rotateBitmap(bitmap, degree)
            }

            if (bitmap != null) {
                val rotaBitmap = rotaingImageView(-90, bitmap)
                if (rotaBitmap != null) {
                    val outputFile =
                        FileStorage.getSaveFile(activity, "${System.currentTimeMillis()}.png")
                    if (saveBitmap(rotaBitmap, outputFile)) {
                        rotaBitmap.recycle()
                        // Only copyPhotos is changed. The photos and markedPhotos lists keep the
                        // old path, and this code leaves the previous file on disk.
                        activity.copyPhotos!!.paths!![pager.currentItem] = outputFile.absolutePath
                        activity.mAdapter.notifyDataSetChanged()
                    }
                }
            }


        }
    }
}
