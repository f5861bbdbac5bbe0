package com.renbevan.provider.data.healthy.response

/**
 * 广告位 (getAdByCode): the slot code, the image, the jump target as AdJumpBean JSON and the seconds
 * it shows.
 */
data class AdvertiseRes(
    var code: String?,
    var img: String?,
    var jumpAddress: String?,
    var showTime: Int?
)
