/*
 * Pairs a device model with an optional Bluetooth LE scan result and makes the pair Parcelable.
 * writeToParcel writes the model, then a 1/0 flag, then the scan result only when the flag is 1.
 * createFromParcel reads in that same order, so the two must change together.
 */
package com.renbevan.tcjk.ui.device.domain

import android.bluetooth.le.ScanResult
import android.os.Parcel
import android.os.Parcelable
import com.renbevan.provider.data.healthy.response.SmartDeviceModelRes

data class SmartDeviceModel(var deviceModel: SmartDeviceModelRes, var scanResult: ScanResult?) : Parcelable {

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeParcelable(deviceModel, flags)
        // The flag lets a null scan result round-trip: 0 means nothing more follows the model.
        if (scanResult != null) {
            parcel.writeInt(1)
            scanResult!!.writeToParcel(parcel, 0)
        }else{
            parcel.writeInt(0)
        }
    }

    companion object CREATOR : Parcelable.Creator<SmartDeviceModel> {
        override fun createFromParcel(parcel: Parcel): SmartDeviceModel {
            // Kotlin evaluates arguments left to right, so the model is read before the flag,
            // matching the write order.
            return SmartDeviceModel(parcel.readParcelable(SmartDeviceModel::class.java.classLoader), if (parcel.readInt() != 0) ScanResult.CREATOR.createFromParcel(parcel) else null)
        }

        override fun newArray(size: Int): Array<SmartDeviceModel?> {
            return arrayOfNulls(size)
        }
    }
}
