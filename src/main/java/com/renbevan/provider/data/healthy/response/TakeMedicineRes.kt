/*
 * Holds a ten-field record that Android can pass through a Parcel. writeToParcel writes the fields
 * in declaration order, and the Parcel constructor reads them back in that same order, so both
 * must change together.
 */
package com.renbevan.provider.data.healthy.response

import android.os.Parcel
import android.os.Parcelable

data class TakeMedicineRes(
    var medicationId: String,
    var medicationImage: String,
    var medicationName: String,
    var appMedicationTime: String,
    var createTime: Int,
    var medicineCode: String,
    var userId: String,
    var medicationPlanId: String,
    var unit: String?,
    var medicationType: Int
) : Parcelable {
    /**
     * Each !! throws if the parcel holds null at that position, for example when the read order
     * drifts from the write order; only unit may come back null.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readInt(),
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString(),
        parcel.readInt()
    ) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(medicationId)
        parcel.writeString(medicationImage)
        parcel.writeString(medicationName)
        parcel.writeString(appMedicationTime)
        parcel.writeInt(createTime)
        parcel.writeString(medicineCode)
        parcel.writeString(userId)
        parcel.writeString(medicationPlanId)
        parcel.writeString(unit)
        parcel.writeInt(medicationType)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * The companion is named CREATOR so that Android finds it, and newArray returns an all-null
     * array of the requested size.
     */
    companion object CREATOR : Parcelable.Creator<TakeMedicineRes> {
        override fun createFromParcel(parcel: Parcel): TakeMedicineRes {
            return TakeMedicineRes(parcel)
        }

        override fun newArray(size: Int): Array<TakeMedicineRes?> {
            return arrayOfNulls(size)
        }
    }

}
