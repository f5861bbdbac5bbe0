/*
 * Holds one page of recommended shop items. Each item can be written into an Android Parcel and
 * rebuilt from it, so it can travel in Intents or Bundles.
 */
package com.renbevan.provider.data.healthy.response

import android.os.Parcel
import android.os.Parcelable

data class GetShopRecommendRes(var pageNum: Int, var pageSize: Int, var totalNum: Int, var list: ArrayList<Data>) {
    data class Data(
            var commodityName:String,
            var headImgUrl:String,
            var id:String,
            var crossPrice:Long,
            var salesNum:Int,
            var salesPrice:Long,
            var subtitle:String) : Parcelable {
        /**
         * Reads the fields in the same order that writeToParcel writes them: three strings, a
         * long, an int, a long, then a string. Changing one side alone shifts every later field.
         * The !! throws if a string came back null.
         */
        constructor(parcel: Parcel) : this(
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readLong(),
                parcel.readInt(),
                parcel.readLong(),
                parcel.readString()!!) {
        }

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeString(commodityName)
            parcel.writeString(headImgUrl)
            parcel.writeString(id)
            parcel.writeLong(crossPrice)
            parcel.writeInt(salesNum)
            parcel.writeLong(salesPrice)
            parcel.writeString(subtitle)
        }

        override fun describeContents(): Int {
            return 0
        }

        class Creator : Parcelable.Creator<Data> {
            override fun createFromParcel(parcel: Parcel): Data {
                return Data(parcel)
            }

            /**
             * Returns an array filled with nulls, which the framework then populates.
             */
            override fun newArray(size: Int): Array<Data?> {
                return arrayOfNulls(size)
            }
        }

        companion object {
            @JvmField
            val CREATOR: Parcelable.Creator<Data> = Creator()
        }
    }
}
