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

internal class RotateCurrentPhoto(private val activity: PhotoEditActivity) :
    () -> Unit {
    // Looked up on every access, like the activity's own view lookups
    private val pager: ViewPager2
        get() = activity.findViewById(R.id.uhlnh_mykj)

    override fun invoke() {
        // Does nothing when there are no photos; the current pager index is used as the list
        // index. After a watermark the pager shows markedPhotos, so that page is turned.
        val shown = activity.markedPhotos ?: activity.photos
        if (shown != null && shown.paths!!.size > 0) {
            val options = BitmapFactory.Options()
            var bitmap = BitmapFactory.decodeFile(shown.paths!![pager.currentItem], options)
            // The decoded pixels ignore the file's EXIF orientation, so the stored rotation is
            // applied first; otherwise the -90 turn below would start from the wrong angle.
            val degree = readPictureDegree(shown.paths!![pager.currentItem])
            if (degree != 0) {
                bitmap = rotateBitmap(bitmap, degree)
            }

            if (bitmap != null) {
                // Each call turns the shown page a further 90 degrees, relative to how it
                // currently displays.
                val rotaBitmap = rotaingImageView(-90, bitmap)
                if (rotaBitmap != null) {
                    // A timestamped name gives each rotation a new file, so the adapter sees a
                    // changed path rather than a reused one.
                    val outputFile =
                        FileStorage.getSaveFile(activity, "${System.currentTimeMillis()}.png")
                    if (saveBitmap(rotaBitmap, outputFile)) {
                        rotaBitmap.recycle()
                        // The path is replaced only after the save succeeds; on failure the lists
                        // keep pointing at the previous file.
                        activity.markedPhotos?.let { it.paths!![pager.currentItem] = outputFile.absolutePath }
                        activity.photos!!.paths!![pager.currentItem] = outputFile.absolutePath
                        activity.mAdapter.notifyItemChanged(pager.currentItem)
                    }
                }
            }
        }
    }
}
