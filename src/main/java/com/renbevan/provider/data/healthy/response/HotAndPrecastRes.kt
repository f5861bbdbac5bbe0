package com.renbevan.provider.data.healthy.response

import com.renbevan.provider.data.healthy.request.LiveStreamingEntity

/**
 * 热门直播与预告直播列表
 */
data class HotAndPrecastRes(
    val hostList: ArrayList<LiveStreamingEntity>,
    val precastList: ArrayList<LiveStreamingEntity>
)
