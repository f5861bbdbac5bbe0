/*
 * Adds empty space between RecyclerView items: each item except the last gets space below it, and
 * the flags add space above the first item and below the last.
 */
package com.renbevan.basemodule.widgets

import android.graphics.Rect
import android.view.View

import androidx.recyclerview.widget.RecyclerView

class TransparentDecoration  constructor(
        val space:Int, val includeTop:Boolean=false, val includeBottom:Boolean=false
) : RecyclerView.ItemDecoration() {
    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val position = parent.getChildAdapterPosition(view)
        val itemCount = parent.adapter?.itemCount ?: 0
        // A single item is both first and last, so only the flags apply. With three items and both
        // flags false, items 0 and 1 get bottom space and item 2 gets none.
        if (itemCount == 1) {
            if (includeTop) {
                outRect.top = space
            }
            if (includeBottom) {
                outRect.bottom = space
            }
        } else {
            if (position == 0) {
                if (includeTop) {
                    outRect.top = space
                }
                outRect.bottom = space
            } else if (position == itemCount - 1) {
                if (includeBottom) {
                    outRect.bottom = space
                }
            } else {
                outRect.bottom = space
            }
        }

    }
}
