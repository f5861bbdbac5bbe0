/*
 * Immutable medicine box description: subtitle is its only nullable field, and editId,
 * medicineState and serviceDays are its only numeric fields.
 */
package com.renbevan.provider.data.healthy.request

data class MedicineBoxInfo(
    val url: String,
    val editId: Long,
    val activationTime: String,
    val lastNetworkingTime: String,
    val mac: String,
    val medicineChestNo: String,
    val medicineState: Int,
    val memorySpace: String,
    val model: String,
    val screenSize: String,
    val serialNumber: String,
    val salesName: String,
    val subtitle: String?,
    val serviceDays: Int
)
