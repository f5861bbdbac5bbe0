/*
 * Carries one user's reading, where heartRate alone may be null and every other value is required.
 */
package com.renbevan.provider.data.healthy.request

data class BloodPressureReq(
    val userId: Long,
    val heartRate: Int?,
    val relaxation: Int,
    val selectTime: String,
    val shrink: Int
)
