/*
 * Keeps ancestors from stealing a drag while the text itself can scroll up or down.
 */
package com.renbevan.tcjk.widget

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import androidx.appcompat.widget.AppCompatEditText

/**
 * A multi-line EditText inside a scrolling parent: while its own text can scroll, it keeps the
 * touch from the parent.
 */
class NestedScrollEditText @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = android.R.attr.editTextStyle
) : AppCompatEditText(context, attrs, defStyleAttr) {

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(event: MotionEvent): Boolean {
        if (canScrollVertically(1) || canScrollVertically(-1)) {
            // Passes true for down and move and false on up or cancel, so the parent regains
            // interception when the gesture ends. Text that fits leaves the parent's handling
            // untouched.
            parent?.requestDisallowInterceptTouchEvent(event.action != MotionEvent.ACTION_UP &&
                    event.action != MotionEvent.ACTION_CANCEL)
        }
        return super.onTouchEvent(event)
    }
}
