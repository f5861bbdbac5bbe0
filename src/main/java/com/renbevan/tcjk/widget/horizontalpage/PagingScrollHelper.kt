/*
 * Tracks the scroll offset itself by summing onScrolled deltas, so it must be attached before the
 * list scrolls. A fling becomes a smooth scroll to a page instead of RecyclerView's own fling. An
 * idle stop off a page boundary snaps to the nearest page, and the idle stop that follows on the
 * boundary reports the page if it changed.
 */
package com.renbevan.tcjk.widget.horizontalpage

import androidx.recyclerview.widget.RecyclerView
import kotlin.math.abs
import kotlin.math.roundToInt

/**
 * Makes a horizontally scrolling RecyclerView move by whole pages: when a drag or fling ends, it
 * settles on the nearest page (or the next one in the fling's direction) and reports the page.
 */
class PagingScrollHelper {

    interface onPageChangeListener {
        fun onPageChange(index: Int)
    }

    private var recyclerView: RecyclerView? = null
    private var listener: onPageChangeListener? = null
    private var offsetX = 0
    private var startX = 0
    private var currentPage = 0

    fun setOnPageChangeListener(listener: onPageChangeListener) {
        this.listener = listener
    }

    fun setUpRecycleView(recyclerView: RecyclerView) {
        this.recyclerView = recyclerView
        recyclerView.onFlingListener = object : RecyclerView.OnFlingListener() {
            override fun onFling(velocityX: Int, velocityY: Int): Boolean {
                val width = recyclerView.width
                if (width == 0) return false
                // Starts from the page the drag began on: startX 2000 at width 1000 is page 2. A
                // fling faster than 1000 px/s moves one page on or back.
                var page = (startX.toFloat() / width).roundToInt()
                if (abs(velocityX) > 1000) page += if (velocityX > 0) 1 else -1
                scrollToPage(page)
                // True tells RecyclerView the fling was handled, so it does not also fling freely.
                return true
            }
        }
        recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                when (newState) {
                    RecyclerView.SCROLL_STATE_DRAGGING -> startX = offsetX
                    RecyclerView.SCROLL_STATE_IDLE -> {
                        val width = recyclerView.width
                        if (width == 0) return
                        if (offsetX % width != 0) {
                            scrollToPage((offsetX.toFloat() / width).roundToInt())
                        } else {
                            val page = offsetX / width
                            // currentPage starts at 0, so settling on page 0 first reports
                            // nothing.
                            if (page != currentPage) {
                                currentPage = page
                                listener?.onPageChange(page)
                            }
                        }
                    }
                }
            }

            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                offsetX += dx
            }
        })
    }

    fun scrollToPage(page: Int) {
        val rv = recyclerView ?: return
        val range = rv.computeHorizontalScrollRange()
        val width = rv.width
        if (width == 0) return
        // Takes the last page from the range, rounded up: range 3000 at width 1000 gives page 2.
        val lastPage = maxOf(0, (range + width - 1) / width - 1)
        val target = page.coerceIn(0, lastPage)
        // Scrolls by the distance from the tracked offset to the start of the target page.
        rv.smoothScrollBy(target * width - offsetX, 0)
    }
}
