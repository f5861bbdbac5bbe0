/*
 * Converts sizes to whole pixels by scaling with the display metrics and adding 0.5 before
 * truncating, so 10 dp at density 2.75 gives 27.5 + 0.5 = 28.
 */
package com.example.video.base.utils

import android.content.Context
import android.content.res.Resources

/**
 * dp and sp to pixels; dipToPx uses the screen's density, sp2px the context's font scale.
 */
object DisplayUtil {

    @JvmStatic
    fun dipToPx(dip: Int): Int = (dip * Resources.getSystem().displayMetrics.density + 0.5f).toInt()

    @JvmStatic
    fun sp2px(context: Context, sp: Float): Int =
        (sp * context.resources.displayMetrics.scaledDensity + 0.5f).toInt()
}
