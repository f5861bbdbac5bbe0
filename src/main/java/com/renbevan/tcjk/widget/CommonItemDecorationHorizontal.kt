/*
 * Gives the first item edgeSpace on its left and every other item space on its left; only the last
 * item gets edgeSpace on its right. With 3 items, space 8 and edge 16, the lefts are 16, 8, 8 and
 * the rights 0, 0, 16.
 */
package com.renbevan.tcjk.widget

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView

/**
 * Gaps for a horizontal list: [space] between items and [edgeSpace] before the first and after
 * the last.
 */
class CommonItemDecorationHorizontal(private val space: Int, private val edgeSpace: Int) :
    RecyclerView.ItemDecoration() {

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val position = parent.getChildAdapterPosition(view)
        val count = parent.adapter?.itemCount ?: 0
        outRect.left = if (position == 0) edgeSpace else space
        outRect.right = if (position == count - 1) edgeSpace else 0
    }
}
