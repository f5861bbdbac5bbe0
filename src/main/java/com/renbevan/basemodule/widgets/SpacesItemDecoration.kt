/*
 * Picks the gap's side from the layout manager: left for horizontal linear layouts, top for
 * everything else, including a missing manager.
 */
package com.renbevan.basemodule.widgets

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView

/** A gap of [space] pixels between the items of a list, before every item but the first. */
class SpacesItemDecoration(private val space: Int) : RecyclerView.ItemDecoration() {

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val position = parent.getChildAdapterPosition(view)
        // Position 0 and NO_POSITION (-1) both get no gap.
        if (position <= 0) {
            return
        }
        val manager = parent.layoutManager
        // A horizontal GridLayoutManager counts too, being a LinearLayoutManager.
        val horizontal = manager is androidx.recyclerview.widget.LinearLayoutManager &&
            manager.orientation == RecyclerView.HORIZONTAL
        if (horizontal) {
            outRect.left = space
        } else {
            outRect.top = space
        }
    }
}
