/*
 * Holds nullable doctor display details; the three level fields default to null when omitted.
 */
package com.renbevan.provider.data.healthy.response

data class CustomerDoctorInfoRes(
    var doctorHeadPortrait: String?,
    var doctorName: String?,
    var doctorSeatNum: String?,
    var doctorTitle: String?,
    var levelImgUrl: String? = null,
    val levelName: String? = null,
    val level: String? = null,
)
