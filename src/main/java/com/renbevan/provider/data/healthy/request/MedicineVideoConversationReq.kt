/*
 * Request describing a video conversation between two users, and whether it is a video call.
 */
package com.renbevan.provider.data.healthy.request

/**
 * None of the eleven parameters has a default, so callers must pass each one, using null for any
 * that are unknown.
 */
data class MedicineVideoConversationReq(
        val headPortrait: String?,
        val id: String?,
        val imUserId: String?,
        val isVideo: Boolean?,
        val meetingId: String?,
        val name: String,
        val toUserHeadImageUrl: String?,
        val toUserId: String?,
        val toUserName: String?,
        val userId: String?,
        val callType: String?,
)
