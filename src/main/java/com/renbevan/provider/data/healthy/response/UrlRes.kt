/*
 * Carries a file's length, name and url, and can pass through a Parcel by writing and reading
 * those values back in the same order.
 */
package com.renbevan.provider.data.healthy.response

import android.os.Parcel
import android.os.Parcelable

data class UrlRes(var length: Long, var name: String?,var url: String?):Parcelable{
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeLong(length)
        parcel.writeString(name)
        parcel.writeString(url)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<UrlRes> {
        override fun createFromParcel(parcel: Parcel): UrlRes {
            // Reads must match the write order in writeToParcel (long, then name, then url), or
            // the values land in the wrong fields.
            return UrlRes(parcel.readLong(),parcel.readString(),parcel.readString())
        }

        override fun newArray(size: Int): Array<UrlRes?> {
            return arrayOfNulls(size)
        }
    }
}
