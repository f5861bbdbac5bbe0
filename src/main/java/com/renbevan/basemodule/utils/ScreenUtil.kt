/*
 * Converts dp to pixels with the display density, rounding half up.
 */
package com.renbevan.basemodule.utils

import android.content.Context

class ScreenUtil {
    companion object {

        fun dp2px(context: Context, dp: Float): Int {
            // Adding 0.5 before truncating rounds: 1 dp at density 2.625 gives 3.125, so 3.
            return (dp * context.resources.displayMetrics.density + 0.5f).toInt()
        }

        fun dp2px(context: Context, dp: Int): Int = dp2px(context, dp.toFloat())

        /** The screen's width in pixels. */
        fun getScreenWidth(context: Context): Int = context.resources.displayMetrics.widthPixels
    }
}
