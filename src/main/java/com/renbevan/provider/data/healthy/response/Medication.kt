/*
 * Carries one medication's details and makes them Parcelable so instances can travel inside an
 * Android Parcel. writeToParcel writes each field in declaration order, and the Parcel
 * constructor, reached through CREATOR, reads them back in that same order. Nullable numbers and
 * the time list are preceded by a 0/1 presence flag, because the raw int and long writers cannot
 * carry null. Strings go through writeString, which carries null by itself.
 */
package com.renbevan.provider.data.healthy.response

import android.os.Parcel
import android.os.Parcelable

data class Medication(
    val medicationId: String?,
    val medicationImage: String?,
    val medicationName: String?,
    val medicationTimeList: ArrayList<String>?,
    val medicationType: Int?,
    val selfMedicationId: Long?,
    val totalDrugCount: Int?,
    var units: String?,
    var usageDay: Int?,
    var usageTimes: String?,
    val indication:String?=""
) : Parcelable {
    /**
     * Reads must mirror writeToParcel exactly, because one missing or reordered read shifts every
     * later field onto the wrong values.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        // presence flag, then size, then the entries
        if (parcel.readInt() == 0) null else {
            val size = parcel.readInt()
            val list = ArrayList<String?>(size)
            repeat(size) { list.add(parcel.readString()) }
            @Suppress("UNCHECKED_CAST")
            list as ArrayList<String>
        },
        if (parcel.readInt() == 0) null else parcel.readInt(),
        if (parcel.readInt() == 0) null else parcel.readLong(),
        if (parcel.readInt() == 0) null else parcel.readInt(),
        parcel.readString(),
        if (parcel.readInt() == 0) null else parcel.readInt(),
        parcel.readString(),parcel.readString()
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(medicationId)
        parcel.writeString(medicationImage)
        parcel.writeString(medicationName)
        // A null list writes only 0, while a list of two times writes 1, then 2, then both
        // strings, matching the reader's flag, size, entries order.
        if (medicationTimeList == null){
            parcel.writeInt(0)
        }else{
            parcel.writeInt(1)
            parcel.writeInt(medicationTimeList!!.size)
            medicationTimeList.forEach {
                parcel.writeString(it)
            }
        }
        // Same flag pattern for numbers: a medicationType of 3 writes 1 then 3, while null writes
        // a single 0.
        if (medicationType == null){
            parcel.writeInt(0)
        }else{
            parcel.writeInt(1)
            parcel.writeInt(medicationType)
        }
        if (selfMedicationId == null){
            parcel.writeInt(0)
        }else{
            parcel.writeInt(1)
            parcel.writeLong(selfMedicationId!!)
        }
        if (totalDrugCount == null){
            parcel.writeInt(0)
        }else{
            parcel.writeInt(1)
            parcel.writeInt(totalDrugCount)
        }
        parcel.writeString(units)
        if (usageDay == null){
            parcel.writeInt(0)
        }else{
            parcel.writeInt(1)
            parcel.writeInt(usageDay!!)
        }
        parcel.writeString(usageTimes)
        // indication is written last, so the constructor's final readString picks it up, and a
        // null here comes back null despite the empty-string default.
        parcel.writeString(indication)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<Medication> {
        override fun createFromParcel(parcel: Parcel): Medication {
            return Medication(parcel)
        }

        override fun newArray(size: Int): Array<Medication?> {
            return arrayOfNulls(size)
        }
    }
}
