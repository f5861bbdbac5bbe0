/*
 * Holds queue status and the assigned doctor's details, and implements Parcelable so an instance
 * can be written to an Android Parcel and rebuilt from it. writeToParcel writes all ten fields in
 * declaration order. The Parcel constructor reads them back in that same order, and the framework
 * reaches that constructor through CREATOR.
 */
package com.renbevan.provider.connect.response

import android.os.Parcel
import android.os.Parcelable

data class CallLineUpOverRes(
    /** 医生头像 */
    var doctorHeadPortrait: String?,
    /** 医生名字 */
    var doctorName: String?,
    /** 医生座席号 */
    var doctorSeatNum: String?,
    /** 医生头衔 */
    var doctorTitle: String?,
    /** IM账号 */
    var imUserId: String?,
    /** 是否排队中 */
    var line: Boolean,
    /** 药柜号 */
    var medicineChestNo: String?,
    /** 排队人数 */
    var peopleNum: Int = 0,
    /** 预估等待时间 */
    var waitingTime: Int = 0,
    /** 医生诊桌id */
    var doctorTableId: String?
) : Parcelable {
    /**
     * Reads must follow writeToParcel's order exactly, since one swapped or missing read shifts
     * every later field. A string written as null reads back as null.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readInt() != 0,
        parcel.readString(),
        parcel.readInt(),
        parcel.readInt(),
        parcel.readString()
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(doctorHeadPortrait)
        parcel.writeString(doctorName)
        parcel.writeString(doctorSeatNum)
        parcel.writeString(doctorTitle)
        parcel.writeString(imUserId)
        // line is stored as an int, 1 for true and 0 for false, and the constructor treats any
        // non-zero value as true.
        parcel.writeInt(if (line) 1 else 0)
        parcel.writeString(medicineChestNo)
        parcel.writeInt(peopleNum)
        parcel.writeInt(waitingTime)
        parcel.writeString(doctorTableId)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<CallLineUpOverRes> {
            override fun createFromParcel(parcel: Parcel): CallLineUpOverRes {
                return CallLineUpOverRes(parcel)
            }

            override fun newArray(size: Int): Array<CallLineUpOverRes?> {
                return arrayOfNulls(size)
            }
        }
    }
}
