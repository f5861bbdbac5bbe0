/*
 * Carries a medication reminder notice, with its user, plan and medicine list, so it can be passed
 * between Android components in a Parcel. Each class writes its fields in writeToParcel and reads
 * them back in its Parcel constructor in the same order, so the two must change together. Nullable
 * Long fields travel as an int flag, followed by the value only when the flag is 1. The medicine
 * list travels as a count followed by each item, which the nested class writes inline.
 */
package com.renbevan.provider.data.healthy.response

import android.os.Parcel
import android.os.Parcelable

data class MedicineRemindNoticeRes(
    val userId:Long,
    val userName:String,
    val userHeadImg:String,
    val type:String,
    val remindTime:String,
    val planId:Long,
    val planDetailId:Long,
    val familyId:Long?,
    val medicineDetails:List<MedicineUseDetails>
):Parcelable{
    /**
     * One medicine entry in the notice, parceled inline inside the outer notice rather than as a
     * separate Parcelable.
     */
    data class MedicineUseDetails(
        val usageDay:Int,
        val usageTimes:String,
        val units:String,
        val medicationImage:String,
        val medicationName:String,
        val medicationId:Long,
        val selfMedicationId:Long?,
        val medicationType:Int,
        val totalDrugCount:Int
    ):Parcelable{
        /**
         * Reads fields in the order writeToParcel writes them. A non-zero flag means a
         * selfMedicationId long follows; otherwise the id is null and no long is read.
         */
        constructor(parcel: Parcel) : this(
            parcel.readInt(),
            parcel.readString()!!,
            parcel.readString()!!,
            parcel.readString()!!,
            parcel.readString()!!,
            parcel.readLong(),
            if(parcel.readInt()!=0) parcel.readLong() else null,
            parcel.readInt(),
            parcel.readInt()
        ){

        }

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeInt(usageDay)
            parcel.writeString(usageTimes)
            parcel.writeString(units)
            parcel.writeString(medicationImage)
            parcel.writeString(medicationName)
            parcel.writeLong(medicationId)
            // Writes 1 then the id when it is present, or only 0 when it is null. For example,
            // null gives one int, while 7 gives 1 followed by 7.
            selfMedicationId?.let {
                parcel.writeInt(1)
                parcel.writeLong(it)
            }?: kotlin.run {
                parcel.writeInt(0)
            }
            parcel.writeInt(medicationType)
            parcel.writeInt(totalDrugCount)

        }

        override fun describeContents(): Int {
            return 0
        }

        companion object CREATOR : Parcelable.Creator<MedicineUseDetails> {

            override fun createFromParcel(parcel: Parcel): MedicineUseDetails {
                return MedicineUseDetails(parcel)
            }

            override fun newArray(size: Int): Array<MedicineUseDetails?> {
                return arrayOfNulls(size)
            }
        }
    }

    /**
     * Reads the outer fields in writeToParcel order, then the familyId flag pair, then the item
     * count and that many inline MedicineUseDetails. A count of 0 yields an empty list.
     */
    constructor(parcel: Parcel) : this(
        parcel.readLong(),
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readLong(),
        parcel.readLong(),
        if(parcel.readInt()!=0) parcel.readLong() else null,
        ArrayList<MedicineUseDetails>().apply {
            repeat(parcel.readInt()){
                add(MedicineUseDetails.createFromParcel(parcel))
            }
        }
    ){

    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeLong(userId)
        parcel.writeString(userName)
        parcel.writeString(userHeadImg)
        parcel.writeString(type)
        parcel.writeString(remindTime)
        parcel.writeLong(planId)
        parcel.writeLong(planDetailId)

        familyId?.let {
            parcel.writeInt(1)
            parcel.writeLong(it)
        }?:kotlin.run {
            parcel.writeInt(0)
        }

        // The count must come before the items because the reading constructor loops on it. Each
        // item is written inline with flags 0 and read back through createFromParcel.
        parcel.writeInt(medicineDetails.size)
        medicineDetails.forEach { details->
            details.writeToParcel(parcel,0)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<MedicineRemindNoticeRes> {
        override fun createFromParcel(parcel: Parcel): MedicineRemindNoticeRes {
            return MedicineRemindNoticeRes(parcel)
        }

        override fun newArray(size: Int): Array<MedicineRemindNoticeRes?> {
            return arrayOfNulls(size)
        }
    }
}
