package com.renbevan.provider.data.healthy.response

/**
 * 批量新增登录用户用药提醒出参
 * @param currentDay 第几天
 * @param medicationDetails 用药提醒天数实体
 * @param medicationPlanId 计划ID
 * @param medicationUserId 用药人id
 * @param remandDate 提醒时间
 */
data class MedicineUsageNoticeWithDay(
    val currentDay: Int?,
    val medicationDetails: List<MedicineUsageNotice>?,
    val medicationPlanId: Long?,
    val medicationUserId: Long?,
    val remandDate: String?
)
