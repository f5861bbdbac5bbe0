/*
 * Carries one friend application between Android components by flattening it into a Parcel and
 * rebuilding it. writeToParcel writes sixteen fields in a fixed order, the Parcel constructor
 * reads them back in that same order, and CREATOR hands the framework that constructor.
 */
package com.renbevan.provider.data.healthy.response

import android.os.Parcel
import android.os.Parcelable

data class FriendApplyItem (val applicantChannel: String?, val applicantId: String?, val applicantImUserId: String?,
                    val applicantUserId: String?, val applicantUserName: String?, val content: String?,
                    val groupIdIm: String?, val headImgUrl: String?, val receiverChannel: String?,
                    val receiverImUserId: String?, val receiverUserId: String?, var state: Int, val type: Int,
                    var levelImgUrl: String?=null, val levelName: String?=null,val level: String?=null) : Parcelable {
    /**
     * Reads sixteen values by position, so each read must match the type and position of the
     * matching write below; a mismatch shifts every later field. Nullable strings survive the
     * round trip because readString returns null for a written null.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readInt(),
        parcel.readInt(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString()
    ) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(applicantChannel)
        parcel.writeString(applicantId)
        parcel.writeString(applicantImUserId)
        parcel.writeString(applicantUserId)
        parcel.writeString(applicantUserName)
        parcel.writeString(content)
        parcel.writeString(groupIdIm)
        parcel.writeString(headImgUrl)
        parcel.writeString(receiverChannel)
        parcel.writeString(receiverImUserId)
        parcel.writeString(receiverUserId)
        // state is a var, so the value written is whatever it holds at the moment of parceling.
        parcel.writeInt(state)
        parcel.writeInt(type)
        parcel.writeString(levelImgUrl)
        parcel.writeString(levelName)
        parcel.writeString(level)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Naming the companion CREATOR exposes the static field the Android framework looks up to
     * unparcel this type.
     */
    companion object CREATOR : Parcelable.Creator<FriendApplyItem> {
        override fun createFromParcel(parcel: Parcel): FriendApplyItem {
            return FriendApplyItem(parcel)
        }

        override fun newArray(size: Int): Array<FriendApplyItem?> {
            return arrayOfNulls(size)
        }
    }
}
