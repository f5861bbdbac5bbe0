/*
 * Pairs one medication user's id, name and image with a nullable list of that user's plan details.
 */
package com.renbevan.provider.data.healthy.response

data class MedicineUsageNoticeWithUser(
    val details: List<MedicineUsageNoticeWithPlan>?,
    val medicationUserId: Long?,
    val medicineUser: String?,
    val medicineUserImg: String?,
)
