/*
 * Immutable video-call family entry whose id, name and portrait are non-null strings.
 */
package com.renbevan.provider.data.healthy.response

data class VideoCallFamilyItem(
    val headPortrait: String,
    val id: String,
    val userName: String
)
