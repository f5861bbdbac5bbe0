/*
 * Mutable record whose three string fields are nullable and default to null.
 */
package com.renbevan.provider.data.healthy.response

data class HealthBloodOxyRecordRes(
    var collectDay: String? = null,
    var saO2: String? = null,
    var indexResult: String? = null
)
