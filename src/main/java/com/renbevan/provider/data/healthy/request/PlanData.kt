package com.renbevan.provider.data.healthy.request

/**
 * Every field is nullable and defaults to null, so an instance can be built empty and filled
 * piecemeal.
 */
data class PlanData(
    var id: String? = null, //String  药计划ID
    var medicineChestNo: String? = null, //String  药箱NO
    var type: String? = null, //String  药计划类型
    var usageDays: Int? = null, //Int  用药天数
    var usageTimes: Int? = null, //Int  一日几次

)
