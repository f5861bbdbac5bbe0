/*
 * Pairs a user's Float reading with a time string and an Int period, all required.
 */
package com.renbevan.provider.data.healthy.request

data class BloodSugarReq(
    val userId: Long,
    val bloodSugar: Float,
    val selectTime: String,
    val period: Int
)
