/*
 * Connection listener held by ISmartDevice: success with device info, failure, disconnect, and
 * onMeassure.
 */
package com.renbevan.hardware.smart.callback

import com.renbevan.hardware.ble.bean.DeviceInfo

interface ConnectCallback {

    fun onConnectSuccess(info: DeviceInfo)

    fun onConnectFail()

    fun onDisconnect()

    fun onMeassure()
}
