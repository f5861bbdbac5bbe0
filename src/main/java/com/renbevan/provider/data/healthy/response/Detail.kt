/*
 * Groups a medicationTime, an optional Medication list and a status code.
 */
package com.renbevan.provider.data.healthy.response

data class Detail(
    val medicationTime: String?,
    val medications: List<Medication>?,
    val status: Int?
)
