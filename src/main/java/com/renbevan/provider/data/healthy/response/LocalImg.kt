/*
 * Carries three nullable strings and makes them Parcelable, so they can be written to a Parcel and
 * rebuilt from it.
 */
package com.renbevan.provider.data.healthy.response

import android.os.Parcel
import android.os.Parcelable

data class LocalImg(var imgUrl: String?, var state: String?, var url: String?) :
    Parcelable {
    /**
     * Reads the strings in the order writeToParcel writes them; a change in either order would
     * swap the fields.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString(),
        parcel.readString(),
        parcel.readString()
    ) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(imgUrl)
        parcel.writeString(state)
        parcel.writeString(url)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * The companion is named CREATOR because Android looks up that static field to rebuild
     * LocalImg from a Parcel.
     */
    companion object CREATOR : Parcelable.Creator<LocalImg> {
        override fun createFromParcel(parcel: Parcel): LocalImg {
            return LocalImg(parcel)
        }

        override fun newArray(size: Int): Array<LocalImg?> {
            return arrayOfNulls(size)
        }
    }
}
