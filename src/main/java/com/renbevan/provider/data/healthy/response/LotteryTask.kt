/*
 * Pairs a prize count with a list of user task entries.
 */
package com.renbevan.provider.data.healthy.response

data class LotteryTask(
    val prizeCount: Int,
    val userTasksVOS: List<UserTasksVOSBean>
)
