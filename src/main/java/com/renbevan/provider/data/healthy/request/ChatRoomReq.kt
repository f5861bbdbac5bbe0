/*
 * Carries four nullable read-only fields, so any of them may be left null.
 */
package com.renbevan.provider.data.healthy.request

data class ChatRoomReq(
    val imUserId: String?,
    val liveId: Long?,
    val liveRoomId: String?,
    val name: String?
)
