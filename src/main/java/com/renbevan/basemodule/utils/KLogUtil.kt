/*
 * Sends error messages to logcat under the one tag KLog, logging a null message as the text null.
 */
package com.renbevan.basemodule.utils

import android.util.Log

/**
 * Logging under one tag; ERROR is the android.util.Log level, also given to Glide.
 */
object KLogUtil {

    const val ERROR = Log.ERROR

    private const val TAG = "KLog"

    @JvmStatic
    fun e(msg: String?) {
        Log.e(TAG, msg ?: "null")
    }
}
