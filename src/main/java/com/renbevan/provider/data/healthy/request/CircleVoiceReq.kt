package com.renbevan.provider.data.healthy.request

/**
 * Voice clip request for a circle; name alone is nullable, so duration, groupIdIm, url and userId
 * are always required.
 */
data class CircleVoiceReq(

    // 时长
    var duration: Int,

    // 圈子ID
    var groupIdIm: String,

    // 音频用户昵称
    var name: String?,

    // 声音路径
    var url: String,

    // 当前用户ID
    var userId: String

)
