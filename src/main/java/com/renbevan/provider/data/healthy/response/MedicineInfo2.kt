/*
 * Carries a medication's image and name between Android components by writing them into a Parcel
 * and rebuilding them through CREATOR.
 */
package com.renbevan.provider.data.healthy.response

import android.os.Parcel
import android.os.Parcelable

data class MedicineInfo2(
    val medicationImage: String?,
    val medicationName: String?): Parcelable{

    /**
     * The write order must match createFromParcel, which reads the image first and then the name.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(medicationImage)
        parcel.writeString(medicationName)
    }

    override fun describeContents(): Int {
        return 0
    }

    class Creator : Parcelable.Creator<MedicineInfo2> {
        override fun createFromParcel(parcel: Parcel): MedicineInfo2 {
            return MedicineInfo2(parcel.readString(), parcel.readString())
        }

        override fun newArray(size: Int): Array<MedicineInfo2?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<MedicineInfo2> = Creator()
    }
}
