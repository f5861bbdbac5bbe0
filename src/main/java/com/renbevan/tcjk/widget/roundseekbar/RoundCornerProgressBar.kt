/*
 * Draws a full-width rounded track, then a second rounded bar over it whose width is the progress
 * share of max.
 */
package com.renbevan.tcjk.widget.roundseekbar

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RectF
import android.util.AttributeSet
import android.view.View

/**
 * A progress bar with round ends; the progress goes from 0 to [max] (100).
 */
class RoundCornerProgressBar @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {

    var max = 100f
    private var progress = 0f
    private val backgroundPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = Color.parseColor("#FFE5E5E5") }
    private val progressPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = Color.parseColor("#FF0BC4BE") }
    private val rect = RectF()

    fun setProgress(progress: Float) {
        // Clamps against max as it is now; a later change to max does not clamp again.
        this.progress = progress.coerceIn(0f, max)
        invalidate()
    }

    fun getProgress(): Float = progress

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        // Using half the height as the corner radius makes the ends semicircles.
        val radius = height / 2f
        rect.set(0f, 0f, width.toFloat(), height.toFloat())
        canvas.drawRoundRect(rect, radius, radius, backgroundPaint)
        // With width 300, max 100 and progress 40, the bar ends at 120 px; at 0 nothing is drawn.
        rect.right = width * progress / max
        if (rect.right > 0) canvas.drawRoundRect(rect, radius, radius, progressPaint)
    }
}
