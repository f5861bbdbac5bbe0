/*
 * Holds one medical record as nullable text fields plus a required integer, and lets it cross
 * Android component boundaries as a Parcel. writeToParcel flattens the fields in declared order,
 * and the CREATOR companion rebuilds an instance by reading them back in that same order.
 */
package com.renbevan.provider.data.healthy.response

import android.os.Parcel
import android.os.Parcelable

data class HealthMedicalExampleRes(

    var department: String? = null,

    var diseaseDesc: String? = null,

    var doctor: String? = null,

    var doctorImg: String? = null,

    var epUrl: String? = null,

    var id: String? = null,

    var images: String? = null,

    var suggestion: String? = null,

    var visitResult: String? = null,

    var visitTime: String? = null,

    val allergyHistoryDescription: String? = null,
    val diseaseHistoryDescription: String? = null,
    val familyHistoryDescription: String? = null,
    val seeDoctor: Int
):Parcelable{
    /**
     * Zero means the parcel carries no file descriptors.
     */
    override fun describeContents(): Int {
        return 0
    }

    /**
     * This write order is the parcel format. createFromParcel reads by position, so adding,
     * removing or reordering a property must be mirrored there, or values land in the wrong
     * fields.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(department)
        parcel.writeString(diseaseDesc)
        parcel.writeString(doctor)
        parcel.writeString(doctorImg)
        parcel.writeString(epUrl)
        parcel.writeString(id)
        parcel.writeString(images)
        parcel.writeString(suggestion)
        parcel.writeString(visitResult)
        parcel.writeString(visitTime)
        parcel.writeString(allergyHistoryDescription)
        parcel.writeString(diseaseHistoryDescription)
        parcel.writeString(familyHistoryDescription)
        parcel.writeInt(seeDoctor)
    }

    companion object CREATOR : Parcelable.Creator<HealthMedicalExampleRes> {
        override fun createFromParcel(source: Parcel): HealthMedicalExampleRes {
            // Thirteen readString calls fill the thirteen String parameters in order, then readInt
            // supplies seeDoctor.
            return HealthMedicalExampleRes(
                source.readString(),source.readString(),source.readString(),source.readString(),source.readString(),source.readString(),source.readString(),source.readString(),source.readString(),source.readString(),source.readString(),
                source.readString(),source.readString(),source.readInt()
            )
        }

        override fun newArray(size: Int): Array<HealthMedicalExampleRes?> {
            return arrayOfNulls(size)
        }

    }

}
