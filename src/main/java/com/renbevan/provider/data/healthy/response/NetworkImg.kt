/*
 * Carries an image's imgUrl, state and url and implements Parcelable by hand. The Parcel
 * constructor reads the strings in writeToParcel's order, and CREATOR rebuilds instances.
 */
package com.renbevan.provider.data.healthy.response

import android.os.Parcel
import android.os.Parcelable

/**
 * 网络图片对象
 */
data class NetworkImg(
    var imgUrl: String?,
    var state: String?,
    var url: String?
):Parcelable{
    /**
     * The reads must keep the order imgUrl, state, url, or fields silently swap.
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

    /**
     * Zero means the parcel holds no file descriptors.
     */
    override fun describeContents(): Int {
        return 0
    }

    /**
     * Naming the companion CREATOR exposes the static field Parcelable lookup expects.
     */
    companion object CREATOR : Parcelable.Creator<NetworkImg> {
        override fun createFromParcel(parcel: Parcel): NetworkImg {
            return NetworkImg(parcel)
        }

        /**
         * Returns null slots for the caller to fill.
         */
        override fun newArray(size: Int): Array<NetworkImg?> {
            return arrayOfNulls(size)
        }
    }
}
