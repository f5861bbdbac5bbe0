/*
 * Guesses the keyboard from resizes, so it only works when the window resizes for the keyboard, as
 * with adjustResize.
 */
package com.renbevan.tcjk.widget

import android.content.Context
import android.util.AttributeSet
import android.widget.RelativeLayout

/**
 * A RelativeLayout that tells its listener when the soft keyboard shows or hides, judged by the
 * layout's height shrinking or growing by more than a quarter.
 */
class SoftInputRelativeLayout @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : RelativeLayout(context, attrs, defStyleAttr) {

    interface InputWindowListener {
        fun showInputSoft()
        fun hiddenInputSoft()
    }

    private var listener: InputWindowListener? = null

    fun setListener(listener: InputWindowListener) {
        this.listener = listener
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        // The first layout, from height 0, is not a keyboard change.
        if (oldh == 0) return
        // Shrinking from 2000 to 1200 loses 800, over 500, so show fires. Growing from 1200 to
        // 2000 gains 800, over 500 of the new height, so hide fires.
        if (oldh - h > oldh / 4) {
            listener?.showInputSoft()
        } else if (h - oldh > h / 4) {
            listener?.hiddenInputSoft()
        }
    }
}
