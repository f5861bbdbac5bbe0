/*
 * Turns builder settings into per-item offsets, then paints those same offset areas in one colour.
 * getItemOffsets maps each adapter position, less a header if there is one, to a row and column.
 * It splits the horizontal gaps and edge margins so that every cell loses the same width. onDraw
 * calls getItemOffsets again for each visible child and fills the four strips around it, so what
 * is drawn matches the space reserved.
 */
package com.renbevan.basemodule.widgets

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Rect
import android.view.View
import androidx.annotation.ColorRes
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

/**
 * Gaps of one colour between the cells of a grid: horSize between columns, verSize between rows.
 * With a head (isExistHead) the first item is a full-width header and gets no gap; the first row
 * gets a gap above it only with showHeadDivider, the last row one below it only with
 * showLastDivider; margin keeps room at the left and right edges. A horizontal list is one row.
 */
open class GridItemDecoration protected constructor(builder: Builder) : RecyclerView.ItemDecoration() {

    protected val horSize = builder.horSize
    protected val verSize = builder.verSize
    protected val existHead = builder.existHead
    protected val showHeadDivider = builder.showHeadDivider
    protected val showLastDivider = builder.showLastDivider
    private val leftMargin = builder.leftMargin
    private val rightMargin = builder.rightMargin
    /**
     * The transparent default colour reserves the gaps but paints nothing visible.
     */
    private val paint = Paint().apply {
        color = ContextCompat.getColor(builder.context, builder.colorRes)
        style = Paint.Style.FILL
    }

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        var position = parent.getChildAdapterPosition(view)
        // A child with no adapter position gets no offsets.
        if (position == RecyclerView.NO_POSITION) {
            return
        }
        if (existHead) {
            if (position == 0) {
                return
            }
            position -= 1
        }
        // count leaves out the header too, so rows and the last row are counted among grid items
        // only.
        val count = (parent.adapter?.itemCount ?: 0) - if (existHead) 1 else 0
        val manager = parent.layoutManager
        // a horizontal list is one row, each item a column of it: the gaps go between items, in line
        val inLine = manager !is GridLayoutManager && (manager as? LinearLayoutManager)?.orientation == RecyclerView.HORIZONTAL
        // For one row, the span is the item count (at least 1), so row is always 0. Any other
        // non-grid manager gets a single column, so row equals position.
        val spanCount = (manager as? GridLayoutManager)?.spanCount ?: if (inLine) maxOf(count, 1) else 1
        val column = position % spanCount
        val row = position / spanCount
        // With 7 items in 3 columns, lastRow is 6 / 3 = 2.
        val lastRow = (count - 1) / spanCount
        // spreads the gaps and margins so that every cell keeps the same width
        val total = leftMargin + rightMargin + horSize * (spanCount - 1)
        // Each cell gives up total / spanCount. With 2 columns, horSize 10 and margins 20, total
        // is 50. Column 0 gets left 20 and right 5, and column 1 gets left 5 and right 20, leaving
        // a gap of 10 between them.
        outRect.left = leftMargin + column * horSize - column * total / spanCount
        outRect.right = (column + 1) * total / spanCount - leftMargin - column * horSize
        // Rows after the first take verSize from above and only the last row may add one below, so
        // rows are separated by one gap.
        outRect.top = if (row > 0 || showHeadDivider) verSize else 0
        outRect.bottom = if (row == lastRow && showLastDivider) verSize else 0
    }

    override fun onDraw(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        val outRect = Rect()
        for (i in 0 until parent.childCount) {
            val child = parent.getChildAt(i)
            getItemOffsets(outRect, child, parent, state)
            // Adding the offsets to the child's bounds gives the outer box. The rects fill the
            // left and right strips at full height and the top and bottom strips between them.
            val left = child.left - outRect.left
            val right = child.right + outRect.right
            val top = child.top - outRect.top
            val bottom = child.bottom + outRect.bottom
            c.drawRect(left.toFloat(), top.toFloat(), child.left.toFloat(), bottom.toFloat(), paint)
            c.drawRect(child.right.toFloat(), top.toFloat(), right.toFloat(), bottom.toFloat(), paint)
            c.drawRect(child.left.toFloat(), top.toFloat(), child.right.toFloat(), child.top.toFloat(), paint)
            c.drawRect(child.left.toFloat(), child.bottom.toFloat(), child.right.toFloat(), bottom.toFloat(), paint)
        }
    }

    /**
     * Setters are private, so settings change only through the chained methods; build is open so a
     * subclass's Builder returns its own decoration.
     */
    open class Builder(val context: Context) {
        var horSize = 0
            private set
        var verSize = 0
            private set
        @ColorRes
        var colorRes = android.R.color.transparent
            private set
        var existHead = false
            private set
        var showHeadDivider = false
            private set
        var showLastDivider = false
            private set
        var leftMargin = 0
            private set
        var rightMargin = 0
            private set

        /** The same gap between columns and between rows. */
        fun size(size: Int): Builder {
            horSize = size
            verSize = size
            return this
        }

        fun horSize(size: Int): Builder {
            horSize = size
            return this
        }

        fun verSize(size: Int): Builder {
            verSize = size
            return this
        }

        fun color(@ColorRes color: Int): Builder {
            colorRes = color
            return this
        }

        fun isExistHead(existHead: Boolean): Builder {
            this.existHead = existHead
            return this
        }

        fun showHeadDivider(show: Boolean): Builder {
            showHeadDivider = show
            return this
        }

        fun showLastDivider(show: Boolean): Builder {
            showLastDivider = show
            return this
        }

        /** Pixels kept free left of the first column and right of the last one. */
        fun margin(left: Int, right: Int): Builder {
            leftMargin = left
            rightMargin = right
            return this
        }

        open fun build(): GridItemDecoration = GridItemDecoration(this)
    }
}
