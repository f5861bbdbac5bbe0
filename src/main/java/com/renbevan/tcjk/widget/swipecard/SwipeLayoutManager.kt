/*
 * On each layout, scraps every card and re-adds the last MAX_SHOW_COUNT items centred in the view.
 * Each card is scaled and shifted by its depth below the top card. Views added later draw above
 * earlier ones, so the last item ends up on top.
 */
package com.renbevan.tcjk.widget.swipecard

import android.view.View
import androidx.recyclerview.widget.RecyclerView

/**
 * Lays the last items of the adapter on top of each other as a stack of cards: the last item is
 * the top card, at most CardConfig.MAX_SHOW_COUNT show. Touches on the top card go to the item
 * touch listener, which starts a swipe.
 */
class SwipeLayoutManager : RecyclerView.LayoutManager() {

    private var itemOnTouchListener: View.OnTouchListener? = null

    fun setItemOnTouchListener(listener: View.OnTouchListener) {
        itemOnTouchListener = listener
    }

    override fun generateDefaultLayoutParams(): RecyclerView.LayoutParams =
        RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT)

    override fun onLayoutChildren(recycler: RecyclerView.Recycler, state: RecyclerView.State) {
        detachAndScrapAttachedViews(recycler)
        val count = itemCount
        if (count == 0) return
        // With 10 items and 3 shown, positions 7 to 9 are laid out.
        val first = maxOf(0, count - CardConfig.MAX_SHOW_COUNT)
        for (position in first until count) {
            val view = recycler.getViewForPosition(position)
            addView(view)
            // No space is reserved, so each card measures against the whole RecyclerView.
            measureChildWithMargins(view, 0, 0)
            val widthSpace = width - getDecoratedMeasuredWidth(view)
            val heightSpace = height - getDecoratedMeasuredHeight(view)
            layoutDecoratedWithMargins(view, widthSpace / 2, heightSpace / 2,
                widthSpace / 2 + getDecoratedMeasuredWidth(view), heightSpace / 2 + getDecoratedMeasuredHeight(view))
            val level = count - 1 - position
            view.scaleX = 1 - level * CardConfig.SCALE_GAP
            view.scaleY = 1 - level * CardConfig.SCALE_GAP
            // Depth 2 gives scale 1 - 2 × 0.05 = 0.9 and a shift of two TRANS_Y_GAP steps down.
            view.translationY = (level * CardConfig.TRANS_Y_GAP).toFloat()
            // Lower cards get a null listener because recycled views may still hold it from a time
            // they were on top.
            view.setOnTouchListener(if (level == 0) itemOnTouchListener else null)
        }
    }
}
