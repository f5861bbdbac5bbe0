package com.renbevan.provider.data.healthy.response

/**
 * Both lists are nullable; check for null before reading either one.
 */
data class MainRecommodRes(
    // recommended circles
    val a: List<RecommodCircleRes>?,
    // recommended contents
    val b: List<RecommodContentRes>?
)
