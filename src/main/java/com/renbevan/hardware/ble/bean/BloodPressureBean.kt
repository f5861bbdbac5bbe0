/*
 * Parcelable blood pressure reading with date, high, low and heart strings plus a history flag, so
 * it can be passed between Android components through a Parcel.
 */
package com.renbevan.hardware.ble.bean

import android.os.Parcel
import android.os.Parcelable

data class BloodPressureBean(var date:String,var high:String,var low:String,var heart:String,var isHistory:Boolean):Parcelable{
    override fun describeContents(): Int {
        return 0
    }

    /**
     * The write order must match the read order in createFromParcel. The boolean is stored as 1 or
     * 0.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(date)
        parcel.writeString(high)
        parcel.writeString(low)
        parcel.writeString(heart)
        parcel.writeInt(if(isHistory) 1 else 0)
    }

    companion object CREATOR : Parcelable.Creator<BloodPressureBean> {
        override fun createFromParcel(parcel: Parcel): BloodPressureBean {
            // The !! would throw if a null string came back, but writeToParcel only writes the
            // non-null fields.
            val date = parcel.readString()!!
            val high = parcel.readString()!!
            val low = parcel.readString()!!
            val heart = parcel.readString()!!
            val isHistory = parcel.readInt()
            return BloodPressureBean(date,high,low,heart,isHistory != 0)
        }

        override fun newArray(size: Int): Array<BloodPressureBean?> {
            return arrayOfNulls(size)
        }
    }

}
