/*
 * Sizes a three-column picture grid cell from the screen width, and checks that external storage
 * is writable.
 */
package com.renbevan.basemodule.utils

import android.content.Context
import android.os.Environment

object Utils {

    /** The side of one cell of a three-column picture grid with 2 dp between cells, in pixels. */
    fun getImageItemWidth(context: Context): Int {
        val metrics = context.resources.displayMetrics
        val space = (2 * metrics.density).toInt()
        // Width 1080 at density 3: space is 6, so (1080 - 12) / 3 = 356.
        return (metrics.widthPixels - space * 2) / 3
    }

    /** Whether shared external storage is mounted and can be written. */
    fun existSDCard(): Boolean = Environment.getExternalStorageState() == Environment.MEDIA_MOUNTED
}
