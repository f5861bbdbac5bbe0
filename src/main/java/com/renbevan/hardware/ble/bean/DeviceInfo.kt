/*
 * Wraps a single string property, sn, describing a device.
 */
package com.renbevan.hardware.ble.bean

data class DeviceInfo(
    var sn : String
)
