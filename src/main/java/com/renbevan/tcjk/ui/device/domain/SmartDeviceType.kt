/*
 * Carries a device type's icon id, name, bound flag and type code across a Parcel.
 */
package com.renbevan.tcjk.ui.device.domain

import android.os.Parcel
import android.os.Parcelable

data class SmartDeviceType(
    var icon: Int,
    var name: String,
    var isAlreadBind: Boolean,
    var type: Int,
) : Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    /**
     * The write order here (icon, name, flag, type) must match the read order in createFromParcel.
     * The Boolean goes out as 1 or 0 through writeInt.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(icon)
        parcel.writeString(name)
        parcel.writeInt(if (isAlreadBind) 1 else 0)
        parcel.writeInt(type)
    }

    companion object CREATOR : Parcelable.Creator<SmartDeviceType> {
        override fun createFromParcel(parcel: Parcel): SmartDeviceType {
            // Reading back, any non-zero int counts as bound. The !! on the name holds because
            // writeToParcel writes the non-null name property.
            return SmartDeviceType(
                parcel.readInt(),
                parcel.readString()!!,
                parcel.readInt() != 0,
                parcel.readInt()
            )
        }

        override fun newArray(size: Int): Array<SmartDeviceType?> {
            return arrayOfNulls(size)
        }
    }
}
