/*
 * Holds one medicine record as a Serializable data class, with text fields, an image list, counts
 * and codes. Equality, hashing and copy cover every constructor field.
 */
package com.renbevan.provider.data.healthy.response

import java.io.Serializable

/**
 * Serializing an instance also serializes the ImageItem elements in bannerUrl, so they must be
 * Serializable as well. Only bannerUrl and currencyName can be reassigned after construction.
 */
data class MedicineReqInfo(
    val id: String?,
    val attention: String?,
    var bannerUrl: ArrayList<ImageItem>?,
    val characters: String?,
    val component: String?,
    val englishName: String?,
    val expireEndTime: String?,
    val expireTime: String?,
    val indication: String?,
    val interaction: String?,
    val isDelete: Int?,
    val medicineChestNum: String?,
    val manufacturer: String?,
    val name: String?,
    val number: Int,
    val packageFormat: String?,
    val pharmacyCode: String?,
    val pzwh: String?,
    val reactions: String?,
    val specifications: String?,
    val tabooCrowd: String?,
    val barCode: String?,
    val type: Int,
    val typeCode: String?,
    val typeName: String?,
    val units: String?,
    val url: String?,
    val usageDays: Int?,
    val usageTimes: Int?,
    val usages: String?,
    var currencyName: String?
) : Serializable
