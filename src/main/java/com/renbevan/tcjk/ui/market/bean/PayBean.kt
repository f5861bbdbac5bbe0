/*
 * Holds an order number, a pay amount and a start time so they can be passed through Android
 * Parcels. Fields are written and read back one by one in the same fixed order.
 */
package com.renbevan.tcjk.ui.market.bean

import android.os.Parcel
import android.os.Parcelable

/**
 * The Parcel layout is string, long, string, and writeToParcel and createFromParcel must keep it
 * in that order.
 */
data class PayBean (var orderNum:String,var payAmount:Long,var startTime:String):Parcelable{
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(orderNum)
        parcel.writeLong(payAmount)
        parcel.writeString(startTime)
    }
    class Creator:Parcelable.Creator<PayBean>{
        override fun createFromParcel(parcel: Parcel): PayBean {
            // Reads in the order writeToParcel wrote. The !! only holds because both strings are
            // non-null String properties when written.
            return PayBean(parcel.readString()!!, parcel.readLong(), parcel.readString()!!)
        }

        override fun newArray(size: Int): Array<PayBean?> {
            return  arrayOfNulls(size)
        }

    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<PayBean> = Creator()
    }



    override fun describeContents(): Int {
        return 0
    }

}
