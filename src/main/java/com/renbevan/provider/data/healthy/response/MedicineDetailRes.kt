/*
 * Holds one medicine's details as a flat set of values, with nothing beyond the properties
 * themselves.
 */
package com.renbevan.provider.data.healthy.response

/**
 * Every one of the 23 properties is nullable with no default, so callers must null-check each
 * read; equals, hashCode and copy compare or carry all of them.
 */
data class MedicineDetailRes(
    val barCode: Long?,
    val commodityName: String?,
    val content: Int?,
    val dayMedication: Int?,
    val dosage: String?,
    val dosageFormat: String?,
    val editUserId: String?,
    val firstType: String?,
    val id: String?,
    val imgUrl: String?,
    val indication: String?,
    val manufacturer: String?,
    val name: String?,
    val onceMedication: Int?,
    val packageFormat: String?,
    val pharmacy: String?,
    val precautions: String?,
    val py: String?,
    val pzwh: String?,
    val secondType: String?,
    val type: String?,
    val updateTime: String?,
    val usage: String?
)
