/*
 * Bundles a medication plan's identifiers, planned day count and mutable list of plan details.
 */
package com.renbevan.provider.data.healthy.request

data class CreateMedicationPlanData(
    val id: String,
    val medicineCode: String,
    val medicineUser: String,
    val plannedDays: Int,
    val planDetails: MutableList<PlanDetailsBean>
)
