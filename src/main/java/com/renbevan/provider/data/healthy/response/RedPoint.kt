/*
 * Holds eight nullable string fields and implements Parcelable, so an instance can be passed
 * through Android Intents or Bundles.
 */
package com.renbevan.provider.data.healthy.response

import android.os.Parcel
import android.os.Parcelable

class RedPoint() : Parcelable {
    /**商城*/
    var mall: String? = null

    var group: String? = null

    /**直播*/
    var live: String? = null

    /**寻医问药*/
    var inquiry: String? = null

    /**居家照护*/
    var homeCare: String? = null

    /**活动*/
    var activity: String? = null

    /**订单*/
    var order: String? = null

    /**优方*/
    var yf_medical: String? = null

    /**
     * Reads the fields in exactly the order writeToParcel writes them; changing the order on only
     * one side would shift values into the wrong fields.
     */
    constructor(parcel: Parcel) : this() {
        mall = parcel.readString()
        group = parcel.readString()
        live = parcel.readString()
        inquiry = parcel.readString()
        homeCare = parcel.readString()
        activity = parcel.readString()
        order = parcel.readString()
        yf_medical = parcel.readString()
    }

    /**
     * Null fields are written as null strings and read back as null by the parcel constructor.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(mall)
        parcel.writeString(group)
        parcel.writeString(live)
        parcel.writeString(inquiry)
        parcel.writeString(homeCare)
        parcel.writeString(activity)
        parcel.writeString(order)
        parcel.writeString(yf_medical)
    }

    override fun describeContents(): Int {
        // Zero means the parcel holds no special objects such as file descriptors.
        return 0
    }

    /**
     * Must be named CREATOR, because the Android framework looks up this field by name when
     * recreating instances from a Parcel.
     */
    companion object CREATOR : Parcelable.Creator<RedPoint> {
        override fun createFromParcel(parcel: Parcel): RedPoint {
            return RedPoint(parcel)
        }

        override fun newArray(size: Int): Array<RedPoint?> {
            return arrayOfNulls(size)
        }
    }

}
