/*
 * Blood sugar measurement listener that adds a countdown to device info, result, failure and
 * disconnect; info and result may be null.
 */
package com.renbevan.hardware.smart.callback

import com.renbevan.hardware.ble.bean.BloodSugarBean
import com.renbevan.hardware.ble.bean.DeviceInfo

interface BloodSugarMeasureCallback : MeasureBaseCallback {
    fun onDeviceInfo(info: DeviceInfo?)

    fun onCountdown(second: Int)

    fun onResult(bean: BloodSugarBean?)

    fun onFailure()

    fun onDisConnected()
}
