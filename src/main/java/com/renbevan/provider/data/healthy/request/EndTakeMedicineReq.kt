/*
 * Gives a stop time and reason for medicines listed by id under one medication plan.
 */
package com.renbevan.provider.data.healthy.request

data class EndTakeMedicineReq(
    var appMedicationTime: String, // 停止服药时间
    var endReason: String, // 停止服药原因
    var medicationIds: MutableList<String>, // 药品id
    var medicationPlanId: String, // 服药计划id
)
