package com.renbevan.provider.data.healthy.request

//结束直播
data class CloseLiveStreamReq(
        //结束时间
        val endTime: String,
        //是否开启
        val isOpen: Int,
        //直播间id
        val liveId: Long,
        //语音介绍值
        val liveJson: String?,
        //开始时间
        val startTime: String?,
        //观看人数
        val watchNum: Int
)
