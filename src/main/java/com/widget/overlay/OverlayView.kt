package com.widget.overlay

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View

/**
 * 拍摄辅助框：取景画面上的对齐框和三分线
 */
class OverlayView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    View(context, attrs) {

    private val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.STROKE
        color = Color.WHITE
        strokeWidth = resources.displayMetrics.density
    }

    override fun onDraw(canvas: Canvas) {
        val w = width.toFloat()
        val h = height.toFloat()
        // The frame keeps a margin of a twelfth of the width; the thirds split it in both directions.
        val m = w / 12
        canvas.drawRect(m, m, w - m, h - m, paint)
        for (i in 1..2) {
            canvas.drawLine(m + (w - 2 * m) * i / 3, m, m + (w - 2 * m) * i / 3, h - m, paint)
            canvas.drawLine(m, m + (h - 2 * m) * i / 3, w - m, m + (h - 2 * m) * i / 3, paint)
        }
    }
}
