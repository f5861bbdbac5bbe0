/*
 * Carries a new name for a user in the IM group `groupIdIm`.
 */
package com.renbevan.provider.data.healthy.request

/**
 * Only `groupIdIm` and `userName` are required; the other five may be null.
 */
data class UpdateCircleMemberNameReq(
    val applicantImUserId: String?,
    val channel: String?,
    val groupIdIm: String,
    val headImgUrl: String?,
    val role: Int?,
    val userId: Int?,
    val userName: String
)
