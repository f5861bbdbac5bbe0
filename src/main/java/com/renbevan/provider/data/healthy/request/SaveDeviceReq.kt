/*
 * Holds the values for saving a device; deviceNo is the only field that may be null.
 */
package com.renbevan.provider.data.healthy.request

data class SaveDeviceReq(
    val brand: String,
    val deviceNo: String?,
    val familyId: String,
    val mac: String,
    val model: String,
    val type: Int,
    val code: String
)
