/*
 * Carries a new medicine usage plan; medicineCode and medicineUser may be null, while its numeric
 * ids, status and day count cannot.
 */
package com.renbevan.provider.data.healthy.request

import com.renbevan.provider.data.healthy.response.Medication

data class CreateMedicineUsagePlanReq(
    val createUserId: Long,
    val familyId: Long,
    val medicineCode: String?,
    val medicineUser: String?,
    val medicineUserId: Long,
    val planDetails: List<Medication>,
    val planStatus: Int,
    val plannedDays: Int
)
