/*
 * Holds an image's name, url and length as nullable strings, passable both through Android Parcels
 * and Java serialization; the Parcel constructor reads the three strings back in the same order
 * that writeToParcel writes them.
 */
package com.renbevan.provider.data.healthy.response

import android.os.Parcel
import android.os.Parcelable
import java.io.Serializable

class ImageItem : Parcelable, Serializable{
    /**
     * 图片的文件地址
     */
    var name: String? = null
    var url: String? = null
    var length:String ? = null

    constructor(name: String?, url: String?, length: String?) {
        this.name = name
        this.url = url
        this.length = length
    }

    /**
     * Read order must stay name, url, length to match writeToParcel, or unparcelled values land in
     * the wrong fields.
     */
    constructor(parcel: Parcel) : this(parcel.readString(), parcel.readString(), parcel.readString())

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(name)
        parcel.writeString(url)
        parcel.writeString(length)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<ImageItem> {
        override fun createFromParcel(parcel: Parcel): ImageItem {
            return ImageItem(parcel)
        }

        override fun newArray(size: Int): Array<ImageItem?> {
            return arrayOfNulls(size)
        }
    }
}
