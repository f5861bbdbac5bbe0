/*
 * Holds a named result with a normal or abnormal flag and passes it through a Parcel as a string
 * followed by an int.
 */
package com.renbevan.provider.data.healthy.response

import android.os.Parcel
import android.os.Parcelable

data class HealthCompeleteItem(val name: String?, val isNormal: Boolean) : Parcelable {
    constructor(parcel: Parcel) : this(
            parcel.readString(),
            parcel.readInt() != 0) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(name)
        // Booleans go in as 1 or 0; the parcel constructor treats any nonzero int as true.
        parcel.writeInt(if (isNormal) 1 else 0)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<HealthCompeleteItem> {
        override fun createFromParcel(parcel: Parcel): HealthCompeleteItem {
            return HealthCompeleteItem(parcel)
        }

        override fun newArray(size: Int): Array<HealthCompeleteItem?> {
            return arrayOfNulls(size)
        }
    }
}
