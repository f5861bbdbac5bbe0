/*
 * Pairs an optional LocalImg2 list with an optional integer timeInterval.
 */
package com.renbevan.provider.data.healthy.response

import java.util.ArrayList

data class HealthRecommendation(
    val localImg: ArrayList<LocalImg2>?,
    val timeInterval: Int?

)
