/*
 * Draws five fixed-size stars in a row and turns touches into a whole-star rating. The touch's x
 * position picks a star count, and setStarMark stores it and redraws. The listener hears only
 * about changes. onDraw rebuilds one shared Path for each star right before drawing it, so
 * building and drawing each star must stay paired.
 */
package com.renbevan.tcjk.widget

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import kotlin.math.cos
import kotlin.math.sin

/**
 * A row of five stars for a rating from 0 to 5; dragging or tapping sets the mark in whole stars
 * and tells the listener.
 */
class StarBar @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {

    fun interface OnStarChangeListener {
        fun onStarChange(mark: Float)
    }

    private val starCount = 5
    private val starSize = (resources.displayMetrics.density * 20).toInt()
    private val starDistance = (resources.displayMetrics.density * 6).toInt()
    private var starMark = 0f
    private var onStarChangeListener: OnStarChangeListener? = null
    private val fillPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = Color.parseColor("#FFFFA763") }
    private val emptyPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = Color.parseColor("#FFDDDDDD") }
    private val starPath = Path()

    fun setStarMark(mark: Float) {
        // A caller may pass a fraction. onDraw fills every star whose index is below the mark, so
        // 2.5 fills three stars.
        starMark = mark.coerceIn(0f, starCount.toFloat())
        invalidate()
    }

    fun getStarMark(): Float = starMark

    fun setOnStarChangeListener(listener: OnStarChangeListener) {
        onStarChangeListener = listener
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // Ignores the parent's specs: at density 2 the bar is 5 × 40 + 4 × 12 = 248 px wide and 40
        // px tall.
        setMeasuredDimension(starSize * starCount + starDistance * (starCount - 1), starSize)
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        for (i in 0 until starCount) {
            val left = i * (starSize + starDistance)
            buildStar(left.toFloat())
            canvas.drawPath(starPath, if (i < starMark) fillPaint else emptyPaint)
        }
    }

    private fun buildStar(left: Float) {
        val r = starSize / 2f
        val cx = left + r
        val cy = r
        starPath.reset()
        // Ten points alternate between the outer radius and 0.45 of it, 36° apart. They start at
        // -90°, which is straight up because y grows downward.
        for (k in 0 until 10) {
            val radius = if (k % 2 == 0) r else r * 0.45f
            val angle = Math.toRadians((-90 + k * 36).toDouble())
            val x = cx + (radius * cos(angle)).toFloat()
            val y = cy + (radius * sin(angle)).toFloat()
            if (k == 0) starPath.moveTo(x, y) else starPath.lineTo(x, y)
        }
        starPath.close()
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(event: MotionEvent): Boolean {
        val x = event.x.coerceIn(0f, width.toFloat())
        // Each star plus its gap is one point of rating. At density 2, x = 60 gives ceil(60 / 52)
        // = 2, and x = 0 still gives 1, so a touch never sets 0.
        val mark = kotlin.math.ceil(x / (starSize + starDistance)).coerceIn(1f, starCount.toFloat())
        when (event.action) {
            MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP -> {
                if (mark != starMark) {
                    setStarMark(mark)
                    onStarChangeListener?.onStarChange(mark)
                }
            }
        }
        // Returning true consumes ACTION_DOWN, which keeps the gesture's move and up events coming
        // here.
        return true
    }
}
