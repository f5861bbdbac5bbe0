/*
 * Places every item itself from one horizontal offset. An item's page, row and column give its
 * cell, and offsetX shifts the whole grid left. Layout and scrolling both call fill(), which
 * scraps all views and re-adds only the cells that overlap the screen. The scroll range, offset
 * and extent reported here are what PagingScrollHelper reads.
 */
package com.renbevan.tcjk.widget.horizontalpage

import androidx.recyclerview.widget.RecyclerView
import kotlin.math.max
import kotlin.math.min

/**
 * Lays items out in pages of [rows] x [columns] cells, filled row by row, the pages side by side;
 * the list scrolls horizontally.
 */
class HorizontalPageLayoutManager(private val rows: Int, private val columns: Int) : RecyclerView.LayoutManager() {

    private var offsetX = 0
    private val pageSize get() = rows * columns

    override fun generateDefaultLayoutParams(): RecyclerView.LayoutParams =
        RecyclerView.LayoutParams(RecyclerView.LayoutParams.WRAP_CONTENT, RecyclerView.LayoutParams.WRAP_CONTENT)

    override fun canScrollHorizontally(): Boolean = true

    /**
     * Rounds up: 10 items in 2 × 4 pages give (10 + 7) / 8 = 2 pages.
     */
    fun getPageCount(): Int = if (itemCount == 0) 0 else (itemCount + pageSize - 1) / pageSize

    private fun pageWidth(): Int = width - paddingLeft - paddingRight

    private fun totalWidth(): Int = getPageCount() * pageWidth()

    override fun onLayoutChildren(recycler: RecyclerView.Recycler, state: RecyclerView.State) {
        if (itemCount == 0) {
            removeAndRecycleAllViews(recycler)
            return
        }
        if (state.isPreLayout) return
        // Pulls the offset back if the data shrank: three 1000 px pages allow at most 2000.
        offsetX = min(offsetX, max(0, totalWidth() - pageWidth()))
        fill(recycler)
    }

    private fun fill(recycler: RecyclerView.Recycler) {
        detachAndScrapAttachedViews(recycler)
        val cellWidth = pageWidth() / columns
        val cellHeight = (height - paddingTop - paddingBottom) / rows
        for (i in 0 until itemCount) {
            val page = i / pageSize
            val indexInPage = i % pageSize
            // With 2 rows, 4 columns and 1000 px pages, item 13 is page 1, cell 5, column 1, row
            // 1, so left = paddingLeft + 1000 + 250 - offsetX.
            val left = paddingLeft + page * pageWidth() + (indexInPage % columns) * cellWidth - offsetX
            if (left + cellWidth < 0 || left > width) continue
            val top = paddingTop + (indexInPage / columns) * cellHeight
            val view = recycler.getViewForPosition(i)
            addView(view)
            // Counting all but one cell of width and height as used limits the child to its cell.
            measureChildWithMargins(view, width - cellWidth, height - cellHeight)
            layoutDecorated(view, left, top, left + cellWidth, top + cellHeight)
        }
    }

    override fun scrollHorizontallyBy(dx: Int, recycler: RecyclerView.Recycler, state: RecyclerView.State): Int {
        val maxOffset = max(0, totalWidth() - pageWidth())
        val newOffset = (offsetX + dx).coerceIn(0, maxOffset)
        val consumed = newOffset - offsetX
        offsetX = newOffset
        fill(recycler)
        // Returning less than dx at either end tells RecyclerView the edge was hit.
        return consumed
    }

    override fun computeHorizontalScrollOffset(state: RecyclerView.State): Int = offsetX

    override fun computeHorizontalScrollRange(state: RecyclerView.State): Int = totalWidth()

    override fun computeHorizontalScrollExtent(state: RecyclerView.State): Int = pageWidth()
}
