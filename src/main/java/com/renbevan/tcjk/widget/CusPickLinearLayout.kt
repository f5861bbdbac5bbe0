/*
 * A LinearLayout with a translucent white background that draws the rec_wheel drawable as a
 * horizontal band centred on its height. Every constructor calls init, which loads the drawable
 * once before any drawing.
 */
package com.renbevan.tcjk.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.widget.LinearLayout

import com.renbevan.tcjk.R

class CusPickLinearLayout : LinearLayout {
    /**
     * Assigned in init, so it is non-null by the time onDraw dereferences it.
     */
    private var centerDrawable: Drawable? = null

    constructor(context: Context) : super(context) {
        init()
    }

    constructor(context: Context, attrs: AttributeSet?, defStyle: Int) : super(context, attrs, defStyle) {
        init()
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        init()
    }

    private fun init() {
        if (centerDrawable == null) {
            centerDrawable = context.resources.getDrawable(R.drawable.rec_wheel)
        }
        setBackgroundColor(Color.parseColor("#50FFFFFF"))
        postInvalidate()
    }

    /**
     * onDraw runs before the children are dispatched, so the band is drawn above the background
     * but beneath the child views.
     */
    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        drawCenterRect(canvas)
    }

    private fun drawCenterRect(canvas: Canvas) {
        // The band spans the full width and 120 pixels of height; e.g. height 400 gives y 200 and
        // bounds top 140, bottom 260.
        val y = height / 2
        val offset = 60
        centerDrawable!!.setBounds(0, y - offset, width, y + offset)
        centerDrawable!!.draw(canvas)
    }


}
