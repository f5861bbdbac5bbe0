/*
 * getItemOffsets reserves dividerSize after every item except the last, and onDraw paints a bar in
 * that space before the items draw. An orientation equal to RecyclerView.VERTICAL puts bars under
 * rows across the padded width; any other value puts them right of columns across the padded
 * height.
 */
package com.renbevan.tcjk.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView

/**
 * A divider of [dividerSize] pixels in [dividerColor] between items; orientation 1 (vertical)
 * puts it under each row, otherwise right of each column.
 */
class RecyclerViewItemDecoration @JvmOverloads constructor(
    context: Context,
    private val orientation: Int,
    private val dividerSize: Int = 1,
    dividerColor: Int = Color.parseColor("#FFEEEEEE")
) : RecyclerView.ItemDecoration() {

    private val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = dividerColor }

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val position = parent.getChildAdapterPosition(view)
        val last = (parent.adapter?.itemCount ?: 0) - 1
        // The last adapter item gets no gap.
        if (position == last) return
        if (orientation == RecyclerView.VERTICAL) outRect.bottom = dividerSize else outRect.right = dividerSize
    }

    override fun onDraw(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        // Draws after each visible child except the last one on screen, at the child's layout
        // edge. For example, dividerSize 1 on a row ending at y 200 gives a bar from 200 to 201.
        for (i in 0 until parent.childCount - 1) {
            val child = parent.getChildAt(i)
            if (orientation == RecyclerView.VERTICAL) {
                val top = child.bottom.toFloat()
                c.drawRect(parent.paddingLeft.toFloat(), top, (parent.width - parent.paddingRight).toFloat(),
                    top + dividerSize, paint)
            } else {
                val left = child.right.toFloat()
                c.drawRect(left, parent.paddingTop.toFloat(), left + dividerSize,
                    (parent.height - parent.paddingBottom).toFloat(), paint)
            }
        }
    }
}
