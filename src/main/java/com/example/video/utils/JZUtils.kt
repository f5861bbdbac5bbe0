/*
 * Two independent static helpers: a millisecond length formatted as a clock, and dp converted to
 * rounded pixels.
 */
package com.example.video.utils

import android.content.Context
import java.util.Locale

/**
 * Video helpers: a length shown as a clock, dp to pixels.
 */
object JZUtils {

    /** Milliseconds as "mm:ss", or "hh:mm:ss" from one hour; "00:00" for none or a negative time. */
    @JvmStatic
    fun stringForTime(timeMs: Int): String {
        if (timeMs <= 0) return "00:00"
        val totalSeconds = timeMs / 1000
        val seconds = totalSeconds % 60
        // Minutes wrap at 60 because full hours move to hours: 3,725,000 ms is 3725 s, giving 1 h,
        // 2 min and 5 s, shown as "1:02:05"; sub-second remainders drop, so 999 ms also shows as
        // no time.
        val minutes = totalSeconds / 60 % 60
        val hours = totalSeconds / 3600
        // Locale.US keeps the digits ASCII whatever the device language.
        return if (hours > 0) String.format(Locale.US, "%d:%02d:%02d", hours, minutes, seconds)
        else String.format(Locale.US, "%02d:%02d", minutes, seconds)
    }

    @JvmStatic
    fun dip2px(context: Context?, dpValue: Float): Int {
        // A null context falls back to the system resources' density.
        val density = (context?.resources ?: android.content.res.Resources.getSystem()).displayMetrics.density
        return (dpValue * density + 0.5f).toInt()
    }
}
