package com.renbevan.provider.data.healthy.response

// 用药一级列表
data class MedicineUsageRecordRes(
    val details: List<Detail>?,
    val medicationUserId: Long?,
    val medicationUserImage: String?,
    val medicationUserName: String?,
    val planId: Long?,
)
