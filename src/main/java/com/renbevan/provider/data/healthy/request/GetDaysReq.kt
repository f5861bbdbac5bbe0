/*
 * Holds five mutable, non-null String fields, with usageDays and usageTimes kept as text rather
 * than numbers.
 */
package com.renbevan.provider.data.healthy.request

data class GetDaysReq(
    var commodityId: String,
    var medicineChestNo: String,
    var type: String,
    var usageDays: String,
    var usageTimes: String
)
