/*
 * Immutable friend entry with a Boolean family flag and seven non-null strings, including three
 * separate ids.
 */
package com.renbevan.provider.data.healthy.response

data class VideoCallFriendItem(
    val family: Boolean,
    val headPortrait: String,
    val id: String,
    val imUserId: String,
    val name: String,
    val namePinYin: String,
    val onlineType: String,
    val userId: String
)
