/*
 * Immutable response holder whose four trailing id fields are nullable, while every other field is
 * required and non-null.
 */
package com.renbevan.provider.data.healthy.response

data class RecordRes(
    val content: String,
    val path_Android: String,
    val path_iOS: String,
    val switch: Boolean,
    val bodyfat: String,
    val bloodsugar: String,
    val bloodpressure: String,
    val bodyfatId: String?,
    val bloodpressureId: String?,
    val bloodsugarId: String?,
    val walkingId: String?
)
