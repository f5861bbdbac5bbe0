/*
 * A text view that paints its own rounded, pill-shaped background, with a solid fill and an
 * outline stroke drawn under the text. Colours and stroke width are read from the ShapeTextView
 * styleable attributes at construction. They can be changed afterwards through the setters, each
 * of which triggers a redraw. One Paint is reused for both drawing passes, switching colour and
 * style between fill and stroke.
 */
package com.renbevan.basemodule.widgets

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RectF
import android.util.AttributeSet
import android.view.View

import androidx.appcompat.widget.AppCompatTextView

import com.renbevan.basemodule.R
import com.zhy.view.flowlayout.TagFlowLayout

import kotlin.math.min

class FollowTextView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0)
    : AppCompatTextView(context, attrs, defStyleAttr) {
    var FOLLOW_COLOR = Color.parseColor("#32D6D6")
    var UNFOLLOW_COLOR = Color.parseColor("#00000000")
    private var mSolidColor: Int = 0
    private var strokeColor: Int = 0
    private var strokeWidth: Float = 0F
    private val paint : Paint

    init {
        setLayerType(View.LAYER_TYPE_SOFTWARE, null)
        // Attributes must be read before the Paint is set up, because the paint takes its first
        // colour and width from the values read here.
        init(context, attrs)
        paint = Paint()
        paint.style = Paint.Style.STROKE
        paint.color = strokeColor
        paint.strokeWidth = strokeWidth
        paint.isAntiAlias = true
    }

    private fun init(context: Context, attrs: AttributeSet?) {
        val typedArray = context.obtainStyledAttributes(attrs, R.styleable.ShapeTextView)
        mSolidColor = typedArray.getColor(R.styleable.ShapeTextView_solidColor, 0)
        strokeColor = typedArray.getColor(R.styleable.ShapeTextView_strokeColor, Color.BLUE)
        // Missing attributes fall back to a transparent fill (0), a blue stroke and a stroke width
        // of half a dip converted to pixels.
        strokeWidth = typedArray.getDimension(R.styleable.ShapeTextView_strokeWidth, TagFlowLayout.dip2px(context, 0.5F).toFloat())
        typedArray.recycle()
    }

    override fun onDraw(canvas: Canvas) {
        // Integer half of the shorter side, so the short ends become full semicircles; e.g. a
        // 120x40 view gives radius 20.
        val radius = min(measuredHeight, measuredWidth) / 2
        // Inset by half the stroke width so the outline, which is centred on the rectangle edge,
        // stays inside the view; a 2px stroke on 120x40 gives 1,1 to 119,39.
        val rect = RectF(strokeWidth / 2, strokeWidth / 2, measuredWidth.toFloat() - strokeWidth / 2, measuredHeight.toFloat() - strokeWidth / 2)
        paint.color = mSolidColor
        paint.style = Paint.Style.FILL
        canvas.drawRoundRect(rect, radius.toFloat(), radius.toFloat(), paint)
        paint.color = strokeColor
        paint.style = Paint.Style.STROKE
        paint.strokeWidth = strokeWidth
        canvas.drawRoundRect(rect, radius.toFloat(), radius.toFloat(), paint)
        // Called last so the text is painted on top of the fill and outline.
        super.onDraw(canvas)
    }

    /**
     * Each setter stores the value and calls invalidate(), and onDraw applies it to the paint on
     * the next pass.
     */
    fun setSolidColor(solidColor: Int){
        mSolidColor = solidColor
        invalidate()
    }

    fun setStrokeColor(strokeColor: Int){
        this.strokeColor = strokeColor
        invalidate()
    }

    fun setStrokeWidth(strokeWidth: Float){
        this.strokeWidth = strokeWidth
        invalidate()
    }
}
