/*
 * Insets every item by horizontalSpace on both sides and puts verticalSpace above every item but
 * the first, so gaps appear only between rows.
 */
package com.renbevan.tcjk.widget

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView

/**
 * Gaps for a vertical list: [verticalSpace] between rows, [horizontalSpace] at both sides.
 */
class CommonItemDecoration(private val verticalSpace: Int, private val horizontalSpace: Int) :
    RecyclerView.ItemDecoration() {

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val position = parent.getChildAdapterPosition(view)
        outRect.left = horizontalSpace
        outRect.right = horizontalSpace
        // Views at NO_POSITION (-1) also get no top gap.
        outRect.top = if (position > 0) verticalSpace else 0
    }
}
