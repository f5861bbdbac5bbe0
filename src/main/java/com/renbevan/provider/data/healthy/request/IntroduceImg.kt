/*
 * Describes an image by url, name and optional length, and makes it Parcelable: writeToParcel
 * writes the fields in a fixed order and CREATOR reads them back in that same order, so both sides
 * must change together.
 */
package com.renbevan.provider.data.healthy.request

import android.os.Parcel
import android.os.Parcelable

data class IntroduceImg(
    val url: String?,
    val name: String? = null,
    val length: Int? = null
) : Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(url)
        parcel.writeString(name)
        // a leading 1/0 flag marks whether the nullable length follows
        if (length != null) {
            parcel.writeInt(1)
            parcel.writeInt(length)
        } else {
            parcel.writeInt(0)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<IntroduceImg> {
        override fun createFromParcel(parcel: Parcel): IntroduceImg {
            // Reads url, name, then the flag; a zero flag yields null without consuming another
            // int, mirroring writeToParcel.
            return IntroduceImg(
                parcel.readString(),
                parcel.readString(),
                if (parcel.readInt() != 0) parcel.readInt() else null)
        }

        override fun newArray(size: Int): Array<IntroduceImg?> {
            return arrayOfNulls(size)
        }
    }
}
