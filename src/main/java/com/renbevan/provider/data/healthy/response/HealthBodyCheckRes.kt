/*
 * Carries one health check report record between Android components as a Parcelable, writing eight
 * strings in declared order followed by the optional source as a flag and value; the parcel
 * constructor must read them back in that same order.
 */
package com.renbevan.provider.data.healthy.response

import android.os.Parcel
import android.os.Parcelable

data class HealthBodyCheckRes(
        var examinationDate: String? = null,
        var fileName: String? = null,
        var fileType: String? = null,
        var fileUrl: String? = null,
        var guardianId: String? = null,
        var id: String? = null,
        var reportName: String? = null,
        var userId: String? = null,
        var source: Int? = 1
) : Parcelable {

    /**
     * Any field added here needs a write at the same position in writeToParcel, or every later
     * value shifts.
     */
    constructor(parcel: Parcel) : this(
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            // a leading flag marks whether source was written
            if (parcel.readInt() != 0) parcel.readInt() else null
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(examinationDate)
        parcel.writeString(fileName)
        parcel.writeString(fileType)
        parcel.writeString(fileUrl)
        parcel.writeString(guardianId)
        parcel.writeString(id)
        parcel.writeString(reportName)
        parcel.writeString(userId)
        // The inner call writes the presence flag before the outer call writes the value: source 5
        // becomes ints 1 then 5, while null becomes a single 0 and reads back as null, not the
        // default 1.
        parcel.writeInt(source?.let {
            parcel.writeInt(1)
            it
        } ?: 0)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<HealthBodyCheckRes> {
        override fun createFromParcel(parcel: Parcel): HealthBodyCheckRes {
            return HealthBodyCheckRes(parcel)
        }

        override fun newArray(size: Int): Array<HealthBodyCheckRes?> {
            return arrayOfNulls(size)
        }
    }
}
