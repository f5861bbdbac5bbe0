/*
 * smoothScrollToPosition uses a scroller that snaps the target to the top, at a speed set by
 * millisecondsPerInch. setSpeedSlow and setSpeedFast switch that value between 400 and 25.
 */
package com.renbevan.tcjk.widget

import android.content.Context
import android.util.DisplayMetrics
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.LinearSmoothScroller
import androidx.recyclerview.widget.RecyclerView

/**
 * A vertical LinearLayoutManager whose smooth scroll speed can be set; setSpeedSlow makes the
 * notice ticker glide to each next line.
 */
class ScrollSpeedLinearLayoutManger(context: Context?) : LinearLayoutManager(context) {

    /**
     * Read when the scroller computes its speed, so set it before scrolling starts.
     */
    private var millisecondsPerInch = 25f

    fun setSpeedSlow() {
        millisecondsPerInch = 400f
    }

    fun setSpeedFast() {
        millisecondsPerInch = 25f
    }

    override fun smoothScrollToPosition(recyclerView: RecyclerView, state: RecyclerView.State?, position: Int) {
        val scroller = object : LinearSmoothScroller(recyclerView.context) {
            override fun getVerticalSnapPreference(): Int = SNAP_TO_START

            override fun calculateSpeedPerPixel(displayMetrics: DisplayMetrics): Float =
                millisecondsPerInch / displayMetrics.densityDpi
        }
        scroller.targetPosition = position
        startSmoothScroll(scroller)
    }
}
