package com.renbevan.provider.data.healthy.response

/**
 * 用药列表
 * @param details  用药提醒天数
 * @param planId 计划ID
 */
data class MedicineUsageNoticeWithPlan(
    val details: List<MedicineUsageNoticeWithDay>?,
    val planId: Long?
)
