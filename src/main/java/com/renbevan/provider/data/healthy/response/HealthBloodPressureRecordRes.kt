/*
 * Holds one dated blood pressure reading and its result as nullable strings, each defaulting to
 * null when absent.
 */
package com.renbevan.provider.data.healthy.response

data class HealthBloodPressureRecordRes (
    var collectDay: String? = null,  // 测量时间
    var diastolicPressure: String? = null,  // 舒张压
    var systolicPressure: String? = null,  // 收缩压
    var indexResult: String? = null // 指标结果
)
