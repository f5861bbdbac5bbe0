/*
 * Holds one head-size record; all three fields are nullable and default to null.
 */
package com.renbevan.provider.data.healthy.response

data class HealthHeadSizeRecordRes(
    var collectDay: String? =null,
    var headSize: String? =null,
    var indexResult: String? =null
)
