/*
 * Gates every logcat call on one flag, which init sets from the FLAG_DEBUGGABLE bit; before init
 * runs, nothing is logged.
 */
package com.renbevan.provider.utils

import android.content.Context
import android.content.pm.ApplicationInfo
import android.util.Log

/**
 * 日志: writes to logcat only while isDebug is on (a debuggable build, or developer mode switched on
 * in the about screen).
 */
object Logger {

    var isDebug = false

    @JvmStatic
    fun init(context: Context) {
        isDebug = context.applicationInfo.flags and ApplicationInfo.FLAG_DEBUGGABLE != 0
    }

    @JvmStatic
    fun d(tag: String?, msg: String?) {
        // A null message is logged as the text "null", since toString on null gives that.
        if (isDebug) Log.d(tag, msg.toString())
    }

    @JvmStatic
    fun i(tag: String?, msg: String?) {
        if (isDebug) Log.i(tag, msg.toString())
    }

    @JvmStatic
    fun e(tag: String?, msg: String?) {
        if (isDebug) Log.e(tag, msg.toString())
    }
}
