/*
 * Holds a day and a time setting, each defaulting to "1", plus an optional time list.
 */
package com.renbevan.tcjk.util

import com.renbevan.provider.data.healthy.response.MoreTimeData

data class MoreDrugsData(
    var useDay: String? = "1",
    var useTime: String? = "1",
    var timeList: MutableList<MoreTimeData>? = null
)
