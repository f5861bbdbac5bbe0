/*
 * Puts space on the right of every item whose adapter position is below the last. With 3 items and
 * space 8, the rights are 8, 8, 0.
 */
package com.renbevan.tcjk.widget

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView

/**
 * [space] after every item of a horizontal list but the last.
 */
class SpacesItemDecorationHorizontal(private val space: Int) : RecyclerView.ItemDecoration() {

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val position = parent.getChildAdapterPosition(view)
        val count = parent.adapter?.itemCount ?: 0
        outRect.right = if (position < count - 1) space else 0
    }
}
