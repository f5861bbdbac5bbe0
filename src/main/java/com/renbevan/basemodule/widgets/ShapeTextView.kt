/*
 * Draws a TextView's text over a rounded-rectangle background: a filled shape in the solid colour,
 * then an outline in the stroke colour, then the normal text on top. Colours and stroke width come
 * from the ShapeTextView styleable attributes at construction and can be changed through the
 * setters, each of which redraws the view. One Paint serves both passes, with its colour and style
 * switched per pass.
 */
package com.renbevan.basemodule.widgets

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RectF
import android.util.AttributeSet

import androidx.appcompat.widget.AppCompatTextView

import com.renbevan.basemodule.R
import com.zhy.view.flowlayout.TagFlowLayout

class ShapeTextView @kotlin.jvm.JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : AppCompatTextView(context, attrs, defStyleAttr) {


    private var mSolidColor = 0 //填充部分颜色
    private var strokeColor = 0 //边框颜色
    private var strokeWidth = 0F //边框宽度
    var FOLLOW_COLOR = Color.parseColor("#32D6D6")
    var UNFOLLOW_COLOR = Color.parseColor("#00000000")

    /**
     * 画笔
     */
    private val paint: Paint


    init {
        setLayerType(LAYER_TYPE_SOFTWARE, null)

        // Attributes must be read before the paint is built, because the paint copies the stroke
        // colour and width.
        init(context, attrs)

        paint = Paint()
        paint.run {
            style = Paint.Style.STROKE
            color = strokeColor
            strokeWidth = this@ShapeTextView.strokeWidth
            isAntiAlias = true
        }

    }

    private fun init(context: Context, attrs: AttributeSet?) {
        val ta = context.obtainStyledAttributes(attrs, R.styleable.ShapeTextView)
        mSolidColor = ta.getColor(R.styleable.ShapeTextView_solidColor, 0)
        strokeColor = ta.getColor(R.styleable.ShapeTextView_strokeColor, 0)
        // Without the attribute the outline is 0.5dp, converted to pixels by TagFlowLayout.dip2px.
        strokeWidth = ta.getDimension(
            R.styleable.ShapeTextView_strokeWidth,
            TagFlowLayout.dip2px(context, 0.5f).toFloat()
        )
        ta.recycle()
    }

    override fun onDraw(canvas: Canvas) {
        val halfHeight = (measuredHeight / 2)
        // The corner radius is half of the shorter side, so a 200×60 view gets radius 30 and reads
        // as a pill; the shape rectangle is inset 3px on each side, here (3,3,197,57).
        val halfWidth = halfHeight.coerceAtMost(measuredWidth / 2)
        val shapeRect = RectF((3).toFloat(), (3).toFloat(), (measuredWidth - 3).toFloat(), (measuredHeight - 3).toFloat())

        var shapePaint = paint
        // 背景填充颜色
        shapePaint.color = mSolidColor
        shapePaint.style = Paint.Style.FILL
        canvas.drawRoundRect(shapeRect, halfWidth.toFloat(), halfWidth.toFloat(), shapePaint)
        // 画边框
        shapePaint.color = strokeColor
        shapePaint.style = Paint.Style.STROKE
        canvas.drawRoundRect(shapeRect, halfWidth.toFloat(), halfWidth.toFloat(), shapePaint)

        super.onDraw(canvas)
    }

    fun setSolidColor(solidColor: Int) {
        mSolidColor = solidColor
        invalidate()
    }

    fun setStrokeColor(strokeColor: Int) {
        this.strokeColor = strokeColor
        invalidate()
    }

    /**
     * Width is also pushed into the paint because onDraw never sets it, whereas both colours are
     * reassigned on every draw.
     */
    fun setStrokeWidth(strokeWidth: Float) {
        this.strokeWidth = strokeWidth
        paint.strokeWidth = strokeWidth
        invalidate()
    }
}
