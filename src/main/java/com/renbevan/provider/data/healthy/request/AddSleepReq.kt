package com.renbevan.provider.data.healthy.request

/**
 *睡眠数据
 *@param begin 入睡时间 YYYY-MM-dd HH:mm:ss
 *@param end 醒来时间 YYYY-MM-dd HH:mm:ss
 *@param sleep 睡眠时长 (分钟)
 */
data class AddSleepReq(
    var begin:String? = null,
    var end:String? = null,
    var sleep:String? = null
) : AddHealthDataBaseReq()
