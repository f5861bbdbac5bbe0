/*
 * Uses the same column split as GridSpacingItemDecoration for horizontal gaps and adds a separate
 * row gap only above cells past the first row. There is no gap at the top or bottom edge.
 */
package com.example.photopicker.view

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView

/**
 * Gaps for a grid of [spanCount] columns: [spaceCommon] px between columns, [spaceSide] px between
 * rows; with [hasSideSpace] the left and right edges get the column gap too.
 */
class GridVHSpacingItemDecoration(
    private val spanCount: Int,
    private val spaceCommon: Int,
    private val spaceSide: Int,
    private val hasSideSpace: Boolean
) : RecyclerView.ItemDecoration() {

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val position = parent.getChildAdapterPosition(view)
        if (position < 0) return
        val column = position % spanCount
        if (hasSideSpace) {
            // With 2 columns and spaceCommon 10: column 0 gets left 10, right 5; column 1 gets 5,
            // 10. The outer edges are 10 and the middle gap is 10.
            outRect.left = spaceCommon - column * spaceCommon / spanCount
            outRect.right = (column + 1) * spaceCommon / spanCount
        } else {
            outRect.left = column * spaceCommon / spanCount
            outRect.right = spaceCommon - (column + 1) * spaceCommon / spanCount
        }
        if (position >= spanCount) outRect.top = spaceSide
    }
}
