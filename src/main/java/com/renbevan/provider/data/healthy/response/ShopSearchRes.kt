/*
 * Holds one page of goods search results. Only the nested item type is Parcelable, so single items
 * can go into intents or bundles while the page wrapper cannot. Each item writes its fields in a
 * fixed order, and the parcel constructor reads them back in that same order.
 */
package com.renbevan.provider.data.healthy.response

import android.os.Parcel
import android.os.Parcelable

/**
 * 商城搜索结果: one page of goods; prices in cents.
 */
data class ShopSearchRes(var list: MutableList<Data>?) {

    data class Data(
        var commodityId: String?,
        var commodityName: String?,
        var subtitle: String?,
        var headImgUrl: String?,
        var salesPrice: Long?,
        var crossPrice: Long?,
        var salesNum: Int?
    ) : Parcelable {
        /**
         * Reads in the order writeToParcel writes; writeValue keeps null numbers null.
         */
        constructor(parcel: Parcel) : this(
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readValue(Long::class.java.classLoader) as? Long,
            parcel.readValue(Long::class.java.classLoader) as? Long,
            parcel.readValue(Int::class.java.classLoader) as? Int
        )

        /**
         * Strings go first, then the three nullable numbers. Changing this order without changing
         * the constructor the same way mixes up the fields.
         */
        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeString(commodityId)
            parcel.writeString(commodityName)
            parcel.writeString(subtitle)
            parcel.writeString(headImgUrl)
            parcel.writeValue(salesPrice)
            parcel.writeValue(crossPrice)
            parcel.writeValue(salesNum)
        }

        override fun describeContents(): Int = 0

        companion object CREATOR : Parcelable.Creator<Data> {
            override fun createFromParcel(parcel: Parcel): Data = Data(parcel)

            override fun newArray(size: Int): Array<Data?> = arrayOfNulls(size)
        }
    }
}
