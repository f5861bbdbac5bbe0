/*
 * Lets a horizontally scrolling child be dragged left once it can scroll no further right.
 * onInterceptTouchEvent spots the pull and takes the gesture, and onTouchEvent shifts every child
 * by the pulled distance. On release it either reports onReleaseFingerToUpload or slides back;
 * after a report, the caller must call completeToUpload to restore the layout. pulled carries the
 * current shift between these methods.
 */
package com.renbevan.tcjk.widget

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import android.widget.FrameLayout
import kotlin.math.abs

/**
 * A horizontal list holder that can be pulled left past its end: the pulled content slides left
 * and reveals the "more" view at the right edge. Releasing after pulling at least the trigger
 * distance tells the listener (onReleaseFingerToUpload); completeToUpload slides everything back.
 */
class PulToLeftViewGroupl @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    interface OnPullToLeftListener {
        fun onReleaseFingerToUpload()
        fun onAnEnd()
        fun onStartToUpload()
    }

    private var listener: OnPullToLeftListener? = null
    /**
     * Excluded when content() looks for the scrolling child.
     */
    private var moveView: View? = null
    private var triggerDistance = 0
    private var maxDistance = 0
    private var downX = 0f
    private var downY = 0f
    private var lastX = 0f
    private var pulled = 0f
    private var pulling = false
    private val touchSlop = ViewConfiguration.get(context).scaledTouchSlop

    /**
     * [view] is the "more" view shown while pulling; [triggerDp] the pull (dp) that triggers on
     * release, [maxDp] the farthest pull (dp).
     */
    fun setMoveViews(view: View, triggerDp: Int, maxDp: Int) {
        moveView = view
        val density = resources.displayMetrics.density
        // Converts dp to px: 60 dp at density 3 gives 180 px.
        triggerDistance = (triggerDp * density).toInt()
        maxDistance = (maxDp * density).toInt()
        view.translationX = 0f
    }

    fun setOnPullToLeftListener(listener: OnPullToLeftListener) {
        this.listener = listener
    }

    fun completeToUpload() {
        for (i in 0 until childCount) {
            // Children animate back over 200 ms, while pulled resets and onAnEnd fires at once,
            // before the animation ends.
            getChildAt(i).animate().translationX(0f).setDuration(200).start()
        }
        pulled = 0f
        listener?.onAnEnd()
    }

    /**
     * Returns the first child that isn't the "more" view.
     */
    private fun content(): View? = (0 until childCount).map { getChildAt(it) }.firstOrNull { it !== moveView }

    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean {
        when (ev.action) {
            MotionEvent.ACTION_DOWN -> {
                downX = ev.x; downY = ev.y; lastX = ev.x
                pulling = false
            }
            MotionEvent.ACTION_MOVE -> {
                val dx = ev.x - downX
                val dy = ev.y - downY
                // Pulling starts only when the content can't scroll further toward its end
                // (right).
                val atEnd = content()?.canScrollHorizontally(1) == false
                // Requires a leftward move beyond touch slop that is more horizontal than
                // vertical.
                if (atEnd && dx < -touchSlop && abs(dx) > abs(dy)) {
                    pulling = true
                    // Restarting from here keeps the slop distance out of pulled.
                    lastX = ev.x
                    listener?.onStartToUpload()
                    return true
                }
            }
        }
        return false
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        when (event.action) {
            MotionEvent.ACTION_MOVE -> {
                // Moves outside a pull, such as when no child took the down event, are swallowed.
                if (!pulling) return true
                // Leftward motion adds and rightward motion subtracts: lastX 500 to x 480 adds 20,
                // and the total is kept within 0 to maxDistance.
                pulled = (pulled + lastX - event.x).coerceIn(0f, maxDistance.toFloat())
                lastX = event.x
                // The "more" view is shifted along with the content.
                for (i in 0 until childCount) getChildAt(i).translationX = -pulled
            }
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                // Below the trigger distance the children slide straight back.
                if (pulling && pulled >= triggerDistance) {
                    listener?.onReleaseFingerToUpload()
                } else {
                    completeToUpload()
                }
                pulling = false
            }
        }
        // Always consuming keeps the rest of the gesture coming here.
        return true
    }
}
