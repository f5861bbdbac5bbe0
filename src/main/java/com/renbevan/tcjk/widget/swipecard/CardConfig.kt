/*
 * Holds shared, mutable stack settings for SwipeLayoutManager. TRANS_Y_GAP stays 0 until
 * initCardConfig sets it to 12 dp in pixels.
 */
package com.renbevan.tcjk.widget.swipecard

import android.content.Context
import android.util.TypedValue

/**
 * Settings of the card stack: how many cards show, and how much each card below the top one is
 * shrunk and moved down.
 */
object CardConfig {
    var MAX_SHOW_COUNT = 3
    var SCALE_GAP = 0.05f
    var TRANS_Y_GAP = 0

    fun initCardConfig(context: Context) {
        TRANS_Y_GAP = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12f, context.resources.displayMetrics).toInt()
    }
}
