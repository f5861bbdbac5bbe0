/*
 * Holds one drug classification entry that Android can pass between components: writeToParcel
 * flattens it into a Parcel, and CREATOR rebuilds it through the Parcel constructor.
 */
package com.renbevan.provider.data.healthy.response

import android.os.Parcel
import android.os.Parcelable

data class DrugClassificationRes (
    val id: String? = null,
    val name: String? = null,
    val num: Int
) : Parcelable{
    /**
     * Reads the fields in the same order writeToParcel writes them, so reordering either side
     * shifts every value read back.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString(),
        parcel.readString(),
        parcel.readInt()
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(id)
        parcel.writeString(name)
        parcel.writeInt(num)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<DrugClassificationRes> {
        override fun createFromParcel(parcel: Parcel): DrugClassificationRes {
            return DrugClassificationRes(parcel)
        }

        override fun newArray(size: Int): Array<DrugClassificationRes?> {
            return arrayOfNulls(size)
        }
    }

}
