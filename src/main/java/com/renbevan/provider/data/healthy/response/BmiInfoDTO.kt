package com.renbevan.provider.data.healthy.response

/**
 * bmi
 */
data class BmiInfoDTO (
    /**
     * BMI
     */
    val bmi: Double?,
    /**
     * 评估
     */
    val label: String?,
    /**
     * 分数
     */
    val score: Int?,
    /**
     * 建议
     */
    val tips: String?,
    /**
     * 总分
     */
    val total: Int?
)
