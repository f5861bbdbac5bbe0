/*
 * Immutable summary of one family invitation; implementing Serializable lets instances be written
 * with Java serialization.
 */
package com.renbevan.provider.data.healthy.response

import java.io.Serializable

data class FamilyInviteRecordRes(
    val familyId: Long,
    val id: Long,
    val invitePhone: String,
    val relationship: String,
    val role: Int,
    val roleUrl: String,
    val state: Int
):Serializable
