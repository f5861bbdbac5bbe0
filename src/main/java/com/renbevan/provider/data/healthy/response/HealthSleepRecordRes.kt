/*
 * Holds one day's sleep value and index result; every field defaults to null, so it can be built
 * empty.
 */
package com.renbevan.provider.data.healthy.response

data class HealthSleepRecordRes(

    var collectDay: String? = null,
    var sleep: String? = null,
    var indexResult: String? = null)
