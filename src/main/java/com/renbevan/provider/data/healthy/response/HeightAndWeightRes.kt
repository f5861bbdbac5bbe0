package com.renbevan.provider.data.healthy.response

/**
 * 健康档案记录
 */
data class HeightAndWeightRes(
    // 体重指数
    var bmi: String? = null,
    var collectDay: String? = null,
    var dataType: Int? = null,
    // 身高
    var height: String? = null,
    // 体重
    var weight: String? = null,
    // 体质指数分析结果
    var indexResult: String? = null,
)
