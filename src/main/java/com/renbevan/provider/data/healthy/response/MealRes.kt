/*
 * Holds an id, prices, projectContent and two int time fields, and makes them Parcelable by
 * writing and reading all five in one fixed order.
 */
package com.renbevan.provider.data.healthy.response

import android.os.Parcel
import android.os.Parcelable

data class MealRes(
    val giftTime: Int,
    val id: Long,
    val prices: Long,
    val projectContent: String,
    val time: Int
) : Parcelable {
    /**
     * Reads the fields in the same order writeToParcel writes them; the !! makes a null
     * projectContent in the parcel throw a NullPointerException.
     */
    constructor(parcel: Parcel) : this(
        parcel.readInt(),
        parcel.readLong(),
        parcel.readLong(),
        parcel.readString()!!,
        parcel.readInt()
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(giftTime)
        parcel.writeLong(id)
        parcel.writeLong(prices)
        parcel.writeString(projectContent)
        parcel.writeInt(time)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<MealRes> {
        override fun createFromParcel(parcel: Parcel): MealRes {
            return MealRes(parcel)
        }

        override fun newArray(size: Int): Array<MealRes?> {
            return arrayOfNulls(size)
        }
    }
}
