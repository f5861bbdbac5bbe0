/*
 * Blood pressure measurement listener, usable wherever measure expects a MeasureBaseCallback. It
 * reports device info, progress, the final reading, failure or disconnection, and every argument
 * may be null.
 */
package com.renbevan.hardware.smart.callback

import com.renbevan.hardware.ble.bean.BloodPressureBean
import com.renbevan.hardware.ble.bean.BloodPressureProcess
import com.renbevan.hardware.ble.bean.DeviceInfo

interface BloodPressureMeasureCallback : MeasureBaseCallback {

    fun onDeviceInfo(info: DeviceInfo?)

    fun onProcess(process: BloodPressureProcess?)

    fun onResult(bean: BloodPressureBean?)

    fun onFailure()

    fun onDisConnected()
}
