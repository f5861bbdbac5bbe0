/*
 * Lets a listener observe touch events while the coordinator decides interception as usual; the
 * listener can't change the result.
 */
package com.renbevan.tcjk.widget

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import androidx.coordinatorlayout.widget.CoordinatorLayout

/**
 * A CoordinatorLayout that shows each intercepted touch to its listener first.
 */
class CustomCoordinatorLayout @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : CoordinatorLayout(context, attrs, defStyleAttr) {

    interface OnInterceptTouchListener {
        fun onInterceptTouchEvent(event: MotionEvent?)
    }

    private var onInterceptTouchListener: OnInterceptTouchListener? = null

    fun setOnInterceptTouchListener(listener: OnInterceptTouchListener) {
        onInterceptTouchListener = listener
    }

    override fun onInterceptTouchEvent(ev: MotionEvent?): Boolean {
        // Called only for events the ViewGroup routes through interception. None arrive after this
        // layout has intercepted, or while a child has disallowed interception.
        onInterceptTouchListener?.onInterceptTouchEvent(ev)
        return super.onInterceptTouchEvent(ev)
    }
}
