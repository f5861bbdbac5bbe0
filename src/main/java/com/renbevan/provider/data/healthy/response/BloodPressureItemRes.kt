/*
 * One user's blood pressure reading, in which only the heart rate may be null.
 */
package com.renbevan.provider.data.healthy.response

data class BloodPressureItemRes (
        val userId: Long,
        val heartRate: Int?,
        val relaxation: Int,
        val selectTime: String,
        val shrink: Int
)
