package com.renbevan.provider.data.healthy.response

/**
 * Describe: 直播间样式
 */
data class HealthLive(
    val localImg: ArrayList<LocalImg2>?,
    val timeInterval: Int?
)
