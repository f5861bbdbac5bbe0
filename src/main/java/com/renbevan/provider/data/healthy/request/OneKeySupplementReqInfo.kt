/*
 * Serializable supplement request whose properties all have defaults, so it can be built with no
 * arguments and filled in later.
 */
package com.renbevan.provider.data.healthy.request

import java.io.Serializable

data class OneKeySupplementReqInfo(
        var address: String? = "",
        var communityId: Int? = 0,
        var endTime: String? = null,
        var medicineChestNo: String? = null,
        var startTime: String? = null,
        var userId: Long = 0L
) : Serializable
