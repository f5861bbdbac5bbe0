/*
 * Holds nullable text fields and an optional switch flag, and moves them through a Parcel.
 * writeToParcel and CREATOR.createFromParcel handle the fields in one fixed order: four strings,
 * then switch, then code.
 */
package com.renbevan.provider.data.healthy.response

import android.os.Parcel
import android.os.Parcelable

data class SmartDeviceModelRes(
    var content: String? = null,
    var id: String? = null,
    var image: String? = null,
    var name: String? = null,
    var switch: Boolean? = null,
    var code: String? = null) : Parcelable {
    override fun describeContents(): Int {
        return 0;
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(content)
        dest.writeString(id)
        dest.writeString(image)
        dest.writeString(name)
        // The nullable Boolean is written with a presence int first. Null writes only 0, true
        // writes 1 then 1, and false writes 1 then 0.
        dest.writeInt(if (switch != null) 1 else 0)
        if (switch != null) {
            dest.writeInt(if (switch!!) 1 else 0)
        }
        dest.writeString(code)
    }

    companion object CREATOR : Parcelable.Creator<SmartDeviceModelRes> {
        override fun createFromParcel(parcel: Parcel): SmartDeviceModelRes {
            return SmartDeviceModelRes(
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                if (parcel.readInt() != 0) {
                    parcel.readInt() != 0
                } else {
                    null
                },
                parcel.readString()
            )
        }

        override fun newArray(size: Int): Array<SmartDeviceModelRes?> {
            return arrayOfNulls(size)
        }
    }
}
