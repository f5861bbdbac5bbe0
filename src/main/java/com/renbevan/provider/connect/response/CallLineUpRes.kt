/*
 * Holds queue status: whether queuing, how many are queued, and the estimated wait.
 */
package com.renbevan.provider.connect.response

data class CallLineUpRes(
    /** 是否在排队 */
    var line: Boolean,
    /** 排队人数 */
    var peopleNum: Int,
    /** 预估等候时间 */
    var waitingTime: Int
)
