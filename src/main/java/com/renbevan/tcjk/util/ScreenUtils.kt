package com.renbevan.tcjk.util

import android.content.Context

/**
 * Screen sizes.
 */
object ScreenUtils {

    /** The screen width in pixels. */
    @JvmStatic
    fun getScreen_w(context: Context): Int = context.resources.displayMetrics.widthPixels
}
