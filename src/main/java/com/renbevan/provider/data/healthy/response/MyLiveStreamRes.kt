package com.renbevan.provider.data.healthy.response

import com.renbevan.provider.data.healthy.request.LiveStreamingEntity

// 当前直播Res
data class MyLiveStreamRes(
    val awaitLive: LiveStreamingEntity?,
    val headImgUrl: String?,
    val healthNumber: Long?,
    val realName: String?,
    val userId: Long?
)
