/*
 * Pairs an optional LocalImg2 list with an optional interval.
 */
package com.renbevan.provider.data.healthy.response

import java.util.ArrayList

/**
 * Unlike the other classes, this one is not Serializable, and either field may be null.
 */
data class DoorHealthCare(
        val localImg: ArrayList<LocalImg2>?,
        val timeInterval: Int?

)
