/*
 * Holds one plan's ids, status, day counts, start and end times and its medications, all declared
 * non-null.
 */
package com.renbevan.provider.data.healthy.response

data class MedicineUsagePlanDetailRes(
    val currentDays: Int,
    val medicationImage: String,
    val medicationName: String,
    val medicationUserId: Long,
    val medications: List<Medication>,
    val planEndTime: String,
    val planId: Long,
    val planStatus: Int,
    val plannedDays: Int,
    val startTime: String
)
