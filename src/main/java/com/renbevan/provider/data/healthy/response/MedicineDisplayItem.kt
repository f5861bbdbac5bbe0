/*
 * Holds one medicine entry; sales name, file, image, the three prices, units, usage times and
 * usage days may be null, while every other field is required.
 */
package com.renbevan.provider.data.healthy.response

/**
 * commodityId is the only var, so it can be reassigned after construction; the generated equals
 * and hashCode include it.
 */
data class MedicineDisplayItem(
    val coding: String,
    val dosageFormat: String,
    val effective: String,
    val id: String,
    val salesName: String?,
    val file: BannerResp?,
    val medicineMame: String,
    var commodityId: String,
    val image: ImageItem?,
    val indication: String,
    val inventory: Int,
    val medicineChestId: String,
    val medicineId: String,
    val medicineName: String,
    val medicineType: Int,
    val typeCode: String,
    val typeCodeName: String,
    val mallCrossedPrice: Long?,
    val mallPrice: Long?,
    val partnerPrice: Long?,
    val units: String?,
    val usageTimes: String?,
    val usageDays: String?,
)
