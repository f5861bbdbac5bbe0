/*
 * Holds four nullable strings for one bank entry and makes them Parcelable. The Parcel constructor
 * mirrors writeToParcel field by field.
 */
package com.renbevan.provider.data.profit

import android.os.Parcel
import android.os.Parcelable

class BankInfo() : Parcelable {
    /**
     * 银行名称
     */
    var bankName: String? = null

    /**
     * 编码
     */
    var code: String? = null

    var icon:String? = null
    var background:String? = null

    /**
     * The four reads follow writeToParcel's write order exactly, and a null that was written reads
     * back as null.
     */
    constructor(parcel: Parcel) : this() {
        bankName = parcel.readString()
        code = parcel.readString()
        icon = parcel.readString()
        background = parcel.readString()
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(bankName)
        parcel.writeString(code)
        parcel.writeString(icon)
        parcel.writeString(background)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Android finds the Parcelable factory through the CREATOR name. newArray returns an all-null
     * array of the requested size.
     */
    companion object CREATOR : Parcelable.Creator<BankInfo> {
        override fun createFromParcel(parcel: Parcel): BankInfo {
            return BankInfo(parcel)
        }

        override fun newArray(size: Int): Array<BankInfo?> {
            return arrayOfNulls(size)
        }
    }
}
