package com.renbevan.provider.data.healthy.response

/**
 * 服用计划中的某一天的关于药品的信息
 */
data class DrinkDrugsPlanData(
    val days: Int,
    val id: Long,
    val boxesNum: BoxesNumBean
)
