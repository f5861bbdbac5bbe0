/*
 * Parcelable blood sugar reading holding a date, a blood sugar string and a history flag.
 */
package com.renbevan.hardware.ble.bean

import android.os.Parcel
import android.os.Parcelable

data class BloodSugarBean(var date:String,var bloodSugar:String,var isHistory:Boolean):Parcelable{
    override fun describeContents(): Int {
        return 0
    }

    /**
     * Fields are written in the same order that createFromParcel reads them, and reordering either
     * side would mix up the values. The flag is written as 1 or 0 and read back as true whenever
     * it is nonzero.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(date)
        parcel.writeString(bloodSugar)
        parcel.writeInt(if(isHistory) 1 else 0)
    }

    companion object CREATOR : Parcelable.Creator<BloodSugarBean> {
        override fun createFromParcel(parcel: Parcel): BloodSugarBean {
            val date = parcel.readString()!!
            val bloodSugar = parcel.readString()!!
            val isHistory = parcel.readInt()
            return BloodSugarBean(date,bloodSugar,isHistory != 0)
        }

        override fun newArray(size: Int): Array<BloodSugarBean?> {
            return arrayOfNulls(size)
        }
    }

}
