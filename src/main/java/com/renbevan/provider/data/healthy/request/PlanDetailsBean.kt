/*
 * Immutable record of one medication's plan details, with equality, hashing, copy and toString
 * generated from every constructor property.
 */
package com.renbevan.provider.data.healthy.request

data class PlanDetailsBean(
    val medicationId: String,
    val medicationImage: String,
    val medicationName: String,
    val medicationTimeList: List<String>,
    val medicationType: Int,
    val units: String,
    val usageDay: Int,
    val usageTimes: Int,

    val totalDrugCount: Int
)
