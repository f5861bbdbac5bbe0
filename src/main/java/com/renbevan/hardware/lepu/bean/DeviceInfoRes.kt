/*
 * Holds immutable device fields, three as Strings and dataScale, deviceSubType and deviceVendor as
 * Ints.
 */
package com.renbevan.hardware.lepu.bean

data class DeviceInfoRes(
    val dataId: String,
    val dataScale: Int,
    val deviceMac: String,
    val deviceSubType: Int,
    val deviceType: String,
    val deviceVendor: Int
)
