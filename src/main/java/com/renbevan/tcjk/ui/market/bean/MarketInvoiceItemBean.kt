/*
 * A name/count pair that writes name and then count to a Parcel, and its Creator reads them back
 * in that same order. MarketInvoiceBean embeds these pairs inline in its own parcel.
 */
package com.renbevan.tcjk.ui.market.bean

import android.os.Parcel
import android.os.Parcelable

data class MarketInvoiceItemBean(
    var name: String = "",
    var count: Int = 0
) : Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(name)
        parcel.writeInt(count)
    }

    override fun describeContents(): Int {
        return 0
    }

    class Creator : Parcelable.Creator<MarketInvoiceItemBean> {
        override fun createFromParcel(parcel: Parcel): MarketInvoiceItemBean {
            return MarketInvoiceItemBean(
                parcel.readString()!!,
                parcel.readInt())
        }

        override fun newArray(size: Int): Array<MarketInvoiceItemBean?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<MarketInvoiceItemBean> = Creator()
    }
}
