/*
 * Groups a list of medications with a num, reminder time and status, all nullable.
 */
package com.renbevan.provider.data.healthy.response

data class MedicationPlanDetailDTO(
        val medications: List<Medication>?,
        val num: String?,
        val reminderTime: String?,
        val status: Int?
)
