package com.renbevan.provider.data.healthy.response

/**
 * 用药提醒天数实体
 * @param num 第几天用药
 * @param reminderTime 提醒时间
 * @param status 开启状态，1开启，-1关闭
 */
data class MedicineUsageNotice2(
    val num: String?,
    val reminderTime: String?,
    val status: Int?
)
