/*
 * Pairs an optional list of LocalImg2 entries with an optional time interval.
 */
package com.renbevan.provider.data.healthy.response

import java.util.ArrayList

data class TckindnessClub(
    val localImg: ArrayList<LocalImg2>?,
    val timeInterval: Int?
)
