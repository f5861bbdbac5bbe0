/*
 * Carries invoice data across Android Parcels. writeToParcel writes dateTime, total, the item
 * count, each item and then type, and Creator reads them back in exactly that order. Writing the
 * item count first tells the reader how many items to rebuild.
 */
package com.renbevan.tcjk.ui.market.bean

import android.os.Parcel
import android.os.Parcelable

data class MarketInvoiceBean(
    var dateTime: String = "",
    var total: Int = 0,
    var items: MutableList<MarketInvoiceItemBean> = mutableListOf(),
    var type: String = ""
) : Parcelable {

    class Creator(): Parcelable.Creator<MarketInvoiceBean> {
        override fun createFromParcel(parcel: Parcel): MarketInvoiceBean {
            return MarketInvoiceBean(
                parcel.readString()!!,
                parcel.readInt(),
                (0 until parcel.readInt())
                    .map { MarketInvoiceItemBean.CREATOR.createFromParcel(parcel) }
                    .toMutableList(),
                parcel.readString()!!)
        }

        override fun newArray(size: Int): Array<MarketInvoiceBean?> = arrayOfNulls(size)
    }
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(dateTime)
        parcel.writeInt(total)
        parcel.writeInt(items.size)
        items.forEach {
            it.writeToParcel(parcel, 0)
        }
        parcel.writeString(type)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<MarketInvoiceBean> = Creator()
    }
}
