/*
 * Holds one stored medicine entry. Only commodityId, salesName and partnerPrice can be reassigned
 * after construction.
 */
package com.renbevan.provider.data.healthy.response

/**
 * Only partnerPrice, typeCode, usageTimes and usageDays may be null; every other field needs a
 * value.
 */
data class SelfStorageListBean(
   val id: String,
   val medicineChestId: String,
   val medicineId: String,
   var commodityId: String,
   var salesName: String,
   val medicineName: String,
   val dosageFormat: String,
   val medicineType: Int,
   val file: ImageItem,
   val indication: String,
   var partnerPrice: Long?,
   val effective: String,
   val inventory: Int,
   val typeCodeName: String,
   val typeCode: String?,
   val coding: String,
   val units: String,
   val usageTimes: String?,
   val usageDays: String?

)
