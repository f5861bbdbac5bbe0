/*
 * Receives the swiped card's holder and the ItemTouchHelper direction flag of that swipe.
 */
package com.renbevan.tcjk.widget.swipecard

import androidx.recyclerview.widget.RecyclerView

/**
 * Told when the top card was swiped away, and in which ItemTouchHelper direction.
 */
interface OnSwipeListener {
    fun onSwipedListener(viewHolder: RecyclerView.ViewHolder, direction: Int)
}
