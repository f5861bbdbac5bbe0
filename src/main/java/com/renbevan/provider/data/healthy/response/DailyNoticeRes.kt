/*
 * Holds a medication reminder entry; all fields are nullable, and only status can be reassigned.
 */
package com.renbevan.provider.data.healthy.response

data class DailyNoticeRes(
    val id: Long?,
    val medicationPlanId: Long?,
    val medications: List<Medication>?,
    val num: String?,
    val remandDate: String?,
    val reminderTime: String?,
    var status: Int?
)
