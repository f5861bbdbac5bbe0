/*
 * Detects the soft keyboard on each global layout from how much of the screen bottom the window's
 * visible frame leaves uncovered. onCreate registers the layout listener and onDestory removes it;
 * the pair must be called so the listener stops referencing the activity. keyboardHeight remembers
 * the last reported height, so repeated layouts notify only on a change.
 */
package com.renbevan.tcjk.util

import android.app.Activity
import android.graphics.Rect
import android.view.ViewTreeObserver

/**
 * Watches an activity's visible window height and tells its listener when the soft keyboard pops
 * up (with its height) or closes.
 */
class KeyBoardHelper(private val activity: Activity) {

    interface OnKeyBoardStatusChangeListener {
        fun OnKeyBoardPop(keyBoardheight: Int)
        fun OnKeyBoardClose(oldKeyBoardheight: Int)
    }

    private var listener: OnKeyBoardStatusChangeListener? = null
    private var keyboardHeight = 0
    private val screenHeight = activity.resources.displayMetrics.heightPixels

    private val layoutListener = ViewTreeObserver.OnGlobalLayoutListener {
        val rect = Rect()
        activity.window.decorView.getWindowVisibleDisplayFrame(rect)
        val height = screenHeight - rect.bottom
        // More than a fifth of the screen counts as a keyboard. With a 2000 px screen and
        // rect.bottom 1200, height 800 exceeds 400 and pop(800) fires; a later bottom of 2000
        // gives 0 and close(800) fires.
        if (height > screenHeight / 5) {
            // A new height while the keyboard is open, such as from a different keyboard, reports
            // pop again.
            if (height != keyboardHeight) {
                keyboardHeight = height
                listener?.OnKeyBoardPop(height)
            }
        } else if (keyboardHeight != 0) {
            val old = keyboardHeight
            keyboardHeight = 0
            listener?.OnKeyBoardClose(old)
        }
    }

    fun setOnKeyBoardStatusChangeListener(listener: OnKeyBoardStatusChangeListener) {
        this.listener = listener
    }

    fun onCreate() {
        activity.window.decorView.viewTreeObserver.addOnGlobalLayoutListener(layoutListener)
    }

    fun onDestory() {
        activity.window.decorView.viewTreeObserver.removeOnGlobalLayoutListener(layoutListener)
    }
}
