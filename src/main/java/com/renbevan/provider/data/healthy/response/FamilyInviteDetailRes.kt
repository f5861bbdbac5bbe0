/*
 * Immutable data class holding one family invitation's details: inviter and invitee phones, role,
 * expiry and state.
 */
package com.renbevan.provider.data.healthy.response

data class FamilyInviteDetailRes(
    val expirationDate: String,
    val familyId: Long,
    val headImgUrl: String,
    val id: Long,
    val invitePhone: String,
    val phone: String,
    val realName: String,
    val relationship: String,
    val role: Int,
    val roleUrl: String,
    val state: Int
)
