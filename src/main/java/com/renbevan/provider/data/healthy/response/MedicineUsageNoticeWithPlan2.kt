/*
 * Lists the daily reminder entries, never null, under nullable plan and medication-user ids.
 */
package com.renbevan.provider.data.healthy.response

data class MedicineUsageNoticeWithPlan2(
    val details: List<MedicineUsageNotice2>,
    val medicationPlanId: Long?,
    val medicationUserId: Long?
)
