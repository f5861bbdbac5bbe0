/*
 * Mutable card record holding cardTimes and price as Long, and endDate and serialNumber as
 * strings.
 */
package com.renbevan.provider.data.healthy.response

data class VideoCardInfoRes(
    var cardTimes: Long,
    var endDate: String,
    var price: Long,
    var serialNumber: String
)
