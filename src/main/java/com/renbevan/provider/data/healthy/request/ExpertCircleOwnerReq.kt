/*
 * Plain data holder with no logic; all eighteen properties are nullable, so any field, including
 * id and userId, may be left unset when an instance is built.
 */
package com.renbevan.provider.data.healthy.request

data class ExpertCircleOwnerReq(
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
    val profession: String?,
    val provinceId: Int?,
    val type: String?,
    val userId: Long?,
    val versionStatus: String?
)
