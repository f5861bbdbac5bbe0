/*
 * Turns focus callbacks into edge events for subclasses, firing a hook only when the new focus
 * state differs from the stored isFocus.
 */
package com.renbevan.basemodule

import android.view.View

abstract class MyOnFocusChangeListener : View.OnFocusChangeListener {
    var isFocus = false

    override fun onFocusChange(v: View?, hasFocus: Boolean) {
        if (!hasFocus && isFocus) {
            onFocusChangeFailed()

        } else if (hasFocus && !isFocus) {
            onFocusChangeSuccess()

        }
        // Stored after the check so the next call compares against this one.
        isFocus = hasFocus
    }


    //获取焦点成功
    open fun onFocusChangeSuccess() {

    }

    //获取焦点失败回调
    open fun onFocusChangeFailed() {

    }

}
