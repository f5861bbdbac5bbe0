/*
 * Holds one dated blood sugar reading with its asugar and bsugar values and result, all nullable
 * strings.
 */
package com.renbevan.provider.data.healthy.response

data class HealthBloodSugarRecordRes(
    var collectDay: String? = null,  // 测量时间
    var asugar: String? = null,
    var bsugar: String? = null,
    var indexResult: String? = null // 指标结果
)
