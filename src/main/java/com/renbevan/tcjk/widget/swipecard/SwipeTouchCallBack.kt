/*
 * Runs a stack of cards through ItemTouchHelper: moves are refused, left and right swipes go to
 * the listener with their direction, and while the top card is dragged every card below is scaled
 * and lifted by the share of the swipe distance covered, so each one grows towards the place above
 * it.
 */
package com.renbevan.tcjk.widget.swipecard

import android.graphics.Canvas
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView
import kotlin.math.abs
import kotlin.math.min

/**
 * Lets the top card be swiped left or right; the cards below grow towards the top place while it
 * moves. [animationDuration] (ms) and [swipeThreshold] (fraction of the width) replace
 * ItemTouchHelper's defaults when above zero.
 */
class SwipeTouchCallBack(
    private val listener: OnSwipeListener,
    private val animationDuration: Long,
    private val swipeThreshold: Float
) : ItemTouchHelper.SimpleCallback(0, ItemTouchHelper.LEFT or ItemTouchHelper.RIGHT) {

    override fun onMove(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder,
                        target: RecyclerView.ViewHolder): Boolean = false

    override fun onSwiped(viewHolder: RecyclerView.ViewHolder, direction: Int) {
        listener.onSwipedListener(viewHolder, direction)
    }

    override fun getSwipeThreshold(viewHolder: RecyclerView.ViewHolder): Float =
        if (swipeThreshold > 0f) swipeThreshold else super.getSwipeThreshold(viewHolder)

    override fun getAnimationDuration(recyclerView: RecyclerView, animationType: Int, animateDx: Float,
                                      animateDy: Float): Long =
        if (animationDuration > 0L) animationDuration
        else super.getAnimationDuration(recyclerView, animationType, animateDx, animateDy)

    /**
     * Swipes never start from touch on their own; with this false, ItemTouchHelper swipes a card
     * only when startSwipe is called for it.
     */
    override fun isItemViewSwipeEnabled(): Boolean = false

    override fun onChildDraw(c: Canvas, recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder,
                             dX: Float, dY: Float, actionState: Int, isCurrentlyActive: Boolean) {
        super.onChildDraw(c, recyclerView, viewHolder, dX, dY, actionState, isCurrentlyActive)
        // Share of the threshold distance covered, capped at 1: width 1000, threshold 0.3 and dX
        // −150 give 150 / 300 = 0.5.
        val fraction = min(1f, abs(dX) / (recyclerView.width * getSwipeThreshold(viewHolder)))
        val count = recyclerView.childCount
        // The last child, drawn on top, is left as it is; the card being dragged has already been
        // moved by super with dX.
        for (i in 0 until count - 1) {
            val level = count - 1 - i
            val child = recyclerView.getChildAt(i)
            // A card at level L rests at scale 1 − L·SCALE_GAP and L·TRANS_Y_GAP down, and at
            // fraction 1 it has reached level L − 1's values.
            val scale = 1 - level * CardConfig.SCALE_GAP + fraction * CardConfig.SCALE_GAP
            child.scaleX = scale
            child.scaleY = scale
            child.translationY = level * CardConfig.TRANS_Y_GAP - fraction * CardConfig.TRANS_Y_GAP
        }
    }
}
