/*
 * Plain holder pairing image, name and type with SmartDeviceModelRes hardware entries.
 */
package com.renbevan.provider.data.healthy.response

data class SmartDeviceTypeRes(
    var image: String? = null,
    var name: String? = null,
    var type: Int? = null,
    var hardware: List<SmartDeviceModelRes>? = null,
)
