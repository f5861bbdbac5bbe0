/*
 * Holds the same fields as ExpertCircleOwnerReq, plus idCard, nickName, professionId and userName.
 */
package com.renbevan.provider.data.healthy.request

/**
 * userName is the only non-nullable property, so Kotlin code must supply a non-null user name when
 * constructing one.
 */
data class ExpertQualificateDetailRes(
    val address: String?,
    val applyTime: String?,
    val area: String?,
    val auditReason: String?,
    val auditStatus: Int?,
    val auditTime: String?,
    val auditUserId: Long?,
    val certificateImg: String?,
    val cityId: Int?,
    val districtId: Int?,
    val expertType: String?,
    val healthId: Long?,
    val id: Long?,
    val idCard: String?,
    val nickName: String?,
    val profession: String?,
    val professionId: Long?,
    val provinceId: Int?,
    val type: String?,
    val userId: Long?,
    val userName: String,
    val versionStatus: String?
)
