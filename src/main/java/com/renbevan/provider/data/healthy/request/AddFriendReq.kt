/*
 * Holds one friend request between an applicant and a receiver as a data class.
 */
package com.renbevan.provider.data.healthy.request

/**
 * Only type is non-null and has no default, so each request must supply it.
 */
data class AddFriendReq(
    val applicantChannel: String?,
    val applicantId: String?,
    val applicantImUserId: String?,
    val applicantUserId: String?,
    val applicantUserName: String?,
    val content: String?,
    val groupIdIm: String?,
    val headImgUrl: String?,
    val receiverChannel: String?,
    val receiverImUserId: String?,
    val receiverUserId: String?,
    val state: Int?,
    val type: Int
)
