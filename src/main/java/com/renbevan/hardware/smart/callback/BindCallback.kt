/*
 * Reports the outcome of binding: device details on success, or a failure with no detail.
 */
package com.renbevan.hardware.smart.callback

import com.renbevan.hardware.ble.bean.DeviceInfo

/**
 * 绑定处理的回调
 */
interface BindCallback {

    fun onDeviceInfo(info: DeviceInfo)

    fun onBindFail()

}
