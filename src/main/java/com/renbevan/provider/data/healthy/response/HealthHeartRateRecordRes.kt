/*
 * Holds one heart-rate reading with its collect day and index result.
 */
package com.renbevan.provider.data.healthy.response

data class HealthHeartRateRecordRes(
    var collectDay: String? = null,
    var heartRate: String? = null,
    var indexResult: String? = null,
)
