/*
 * Holds one member's step count, with all fields required; only nickName may be null.
 */
package com.renbevan.provider.data.healthy.response

data class FamilyMemberRankItem(
    val headImgUrl: String,
    val id: Long,
    val nickName: String?,
    val realName: String,
    val step: Int
)
