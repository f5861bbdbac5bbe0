/*
 * Builds the device object for a DeviceModel by reflection. It calls the model class's (Context,
 * DeviceModel, ScanResult) constructor. A class without that constructor throws
 * NoSuchMethodException here.
 */
package com.renbevan.hardware.smart

import android.bluetooth.le.ScanResult
import android.content.Context
import com.renbevan.hardware.smart.api.ISmartDevice

object SmartDeviceFactory {
    fun <T : ISmartDevice> create(context: Context, model: DeviceModel, scanResult: ScanResult): T {
        val constructor = model.clazz.getConstructor(
            Context::class.java,
            DeviceModel::class.java,
            ScanResult::class.java
        )
        // The cast to T is unchecked, so a class of the wrong type only fails where the caller
        // uses the result.
        return constructor.newInstance(context, model, scanResult) as T
    }
}
