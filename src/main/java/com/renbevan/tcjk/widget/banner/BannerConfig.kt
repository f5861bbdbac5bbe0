package com.renbevan.tcjk.widget.banner

/** The banner style and indicator gravity values that [Banner] reads. */
object BannerConfig {
    /** Dot indicator shown (style 0 hides it). */
    const val CIRCLE_INDICATOR = 1

    /** Indicator centred at the bottom. */
    const val CENTER = 6
}
