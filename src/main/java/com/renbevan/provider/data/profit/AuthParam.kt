/*
 * Carries two nullable strings through an Android Parcel, written and read back in the same field
 * order.
 */
package com.renbevan.provider.data.profit

import android.os.Parcel
import android.os.Parcelable

class AuthParam() : Parcelable {
    var backUrl: String? = null
    var frontUrl: String? = null

    /**
     * Reads backUrl and then frontUrl, in the order writeToParcel writes them. If only one side's
     * order changes, the two values come back swapped.
     */
    constructor(parcel: Parcel) : this() {
        backUrl = parcel.readString()
        frontUrl = parcel.readString()
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(backUrl)
        parcel.writeString(frontUrl)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<AuthParam> {
        override fun createFromParcel(parcel: Parcel): AuthParam {
            return AuthParam(parcel)
        }

        override fun newArray(size: Int): Array<AuthParam?> {
            return arrayOfNulls(size)
        }
    }
}
