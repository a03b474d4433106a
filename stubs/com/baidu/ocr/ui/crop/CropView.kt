// Stand-in for the Baidu OCR UI module's CropView (com.baidu.ocr.ui, not served): shows an image fitted into
// the view and crops it to a frame given in view coordinates.
package com.baidu.ocr.ui.crop

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Matrix
import android.graphics.Rect
import android.graphics.RectF
import android.util.AttributeSet
import android.view.View

class CropView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    View(context, attrs) {

    private var bitmap: Bitmap? = null
    private val shown = Matrix()

    /** Shows the image at path; null clears the view. */
    fun setFilePath(path: String?) {
        bitmap = path?.let { BitmapFactory.decodeFile(it) }
        invalidate()
    }

    /** Image-to-view transform: the whole image fitted and centred. */
    private fun fit(image: Bitmap): Matrix {
        shown.setRectToRect(
            RectF(0f, 0f, image.width.toFloat(), image.height.toFloat()),
            RectF(0f, 0f, width.toFloat(), height.toFloat()),
            Matrix.ScaleToFit.CENTER
        )
        return shown
    }

    override fun onDraw(canvas: Canvas) {
        bitmap?.let { canvas.drawBitmap(it, fit(it), null) }
    }

    /** The part of the shown image under frame, at the image's own resolution; blank where nothing is shown. */
    fun crop(frame: Rect): Bitmap {
        val image = bitmap
        val area = Rect()
        if (image != null) {
            val toImage = Matrix()
            fit(image).invert(toImage)
            val mapped = RectF(frame)
            toImage.mapRect(mapped)
            mapped.round(area)
        }
        if (image == null || !area.intersect(0, 0, image.width, image.height)) {
            return Bitmap.createBitmap(frame.width().coerceAtLeast(1), frame.height().coerceAtLeast(1), Bitmap.Config.ARGB_8888)
        }
        return Bitmap.createBitmap(image, area.left, area.top, area.width(), area.height())
    }
}
