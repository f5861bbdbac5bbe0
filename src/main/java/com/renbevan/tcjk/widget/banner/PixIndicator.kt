/*
 * Draws number dots of 3 dp radius, 6 dp apart, and highlights the one at position; an
 * out-of-range position highlights none.
 */
package com.renbevan.tcjk.widget.banner

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View

/**
 * A row of [number] dots with the one at [position] highlighted.
 */
class PixIndicator @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {

    private var number = 0
    private var position = 0
    private val radius = resources.displayMetrics.density * 3
    private val gap = resources.displayMetrics.density * 6
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG)

    fun setNumber(number: Int) {
        this.number = number
        // Width depends on the count, so a new layout pass is needed, not just a redraw.
        requestLayout()
        invalidate()
    }

    fun setPosition(position: Int) {
        this.position = position
        invalidate()
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // Ignores the parent's specs: at density 2, three dots measure 3 × 12 + 2 × 12 = 60 px
        // wide and 12 px tall.
        val width = if (number == 0) 0 else (number * radius * 2 + (number - 1) * gap).toInt()
        setMeasuredDimension(width, (radius * 2).toInt())
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        for (i in 0 until number) {
            paint.color = if (i == position) Color.parseColor("#FF0BC4BE") else Color.parseColor("#FFDDDDDD")
            // Dot i is centred at radius + i × (diameter + gap).
            canvas.drawCircle(radius + i * (radius * 2 + gap), radius, radius, paint)
        }
    }
}
