/*
 * Groups a user's name, head image URL and id with plan and plan-detail ids, a reminder date and
 * both a single plan-detail entry and a list of them; every field is nullable.
 */
package com.renbevan.provider.data.healthy.response

data class MedicineUsageNoticeDetailRes(
    val headImgUrl: String?,
    val medicationDetails: String?,
    val medicationPlanDetailDTO: MedicationPlanDetailDTO?,
    val medicationPlanDetailDTOS: List<MedicationPlanDetailDTO>?,
    val medicationPlanDetailsId: Long?,
    val medicationPlanId: Long?,
    val name: String?,
    val remandDate: String?,
    val userId: Long?
)
