/*
 * Holds one user's blood sugar reading, with its time and period.
 */
package com.renbevan.provider.data.healthy.response

data class BloodSugarItem(
    val userId: Long,
    val bloodSugar: Float,
    val selectTime: String,
    val period: Int,
)
