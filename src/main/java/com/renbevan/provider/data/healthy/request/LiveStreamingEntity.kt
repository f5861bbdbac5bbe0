/*
 * Holds one live-stream record and moves it between Android components through a Parcel.
 * writeToParcel writes each field in constructor order, and puts an int flag (1 present, 0 null)
 * before every nullable number or Boolean. Creator.createFromParcel reads the same sequence back
 * into the constructor by position, so both methods and the parameter list must change together.
 * equals and hashCode are overridden so that the string array is compared by content.
 */
package com.renbevan.provider.data.healthy.request

import android.os.Parcel
import android.os.Parcelable

/**
 * The Int flags isLive, isOpen, isToll and status are non-null with defaults, and isOpen starts at
 * 1. Reassigning a var field changes the equality and hash code of an instance that may already
 * sit in a hash set or map.
 */
data class LiveStreamingEntity(
    val appUserId: Long? = null,
    var coverImage: String? = null,
    var description: String? = null,
    val endTime: String? = null,
    val isLive: Int = 0,
    val isOpen: Int = 1,
    val isReserve: Boolean? = null,
    val isToll: Int = 0,
    val liveId: Long? = null,
    val liveRoomId: Long? = null,
    val liveJson: String? = null,
    val liveTime: String? = null,
    var price: Long? = null,
    var reserveNum: Int? = null,
    var reserveVirtualNum: Int? = null,
    val startTime: String? = null,
    val status: Int = 0,
    var title: String? = null,
    var type: String? = null,
    val userHeadImg: String? = null,
    val username: String? = null,
    val watchBaseNum: Int? = null,
    val watchNum: Int? = null,
    val healthNumber: String? = null,
    val baseCount: Int? = null,
    val liveType: Int? = null,
    var groupIdImList: Array<String>? = null,
    val freeCount: Int? = null,
) : Parcelable {

    // Arrays are compared by content; reserveVirtualNum is not part of equality.
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        // This also rejects a null other, because other?.javaClass is then null.
        if (javaClass != other?.javaClass) return false

        // The class check above guarantees the type, so this cast cannot fail, and Kotlin
        // smart-casts other for the rest of the method.
        other as LiveStreamingEntity

        if (appUserId != other.appUserId) return false
        if (coverImage != other.coverImage) return false
        if (description != other.description) return false
        if (endTime != other.endTime) return false
        if (isLive != other.isLive) return false
        if (isOpen != other.isOpen) return false
        if (isReserve != other.isReserve) return false
        if (isToll != other.isToll) return false
        if (liveId != other.liveId) return false
        if (liveRoomId != other.liveRoomId) return false
        if (liveJson != other.liveJson) return false
        if (liveTime != other.liveTime) return false
        if (price != other.price) return false
        if (reserveNum != other.reserveNum) return false
        if (startTime != other.startTime) return false
        if (status != other.status) return false
        if (title != other.title) return false
        if (type != other.type) return false
        if (userHeadImg != other.userHeadImg) return false
        if (username != other.username) return false
        if (watchBaseNum != other.watchBaseNum) return false
        if (watchNum != other.watchNum) return false
        if (healthNumber != other.healthNumber) return false
        if (baseCount != other.baseCount) return false
        if (liveType != other.liveType) return false
        // Copied to a local because a var property cannot be smart-cast. Two null arrays count as
        // equal, and a single null counts as unequal.
        val ownGroupIdImList = groupIdImList
        if (ownGroupIdImList != null) {
            val otherGroupIdImList = other.groupIdImList ?: return false
            if (!ownGroupIdImList.contentEquals(otherGroupIdImList)) return false
        } else if (other.groupIdImList != null) return false
        if (freeCount != other.freeCount) return false

        return true
    }

    /**
     * Combines exactly the fields that equals compares, using the 31-multiplier pattern, with null
     * giving 0 and the array hashed by content, so equal instances get equal hashes. With all
     * defaults, the result stays 0 until isOpen makes it 1, the null isReserve then makes it 31,
     * and isToll 0 makes it 961.
     */
    override fun hashCode(): Int {
        var result = appUserId?.hashCode() ?: 0
        result = 31 * result + (coverImage?.hashCode() ?: 0)
        result = 31 * result + (description?.hashCode() ?: 0)
        result = 31 * result + (endTime?.hashCode() ?: 0)
        result = 31 * result + isLive
        result = 31 * result + isOpen
        result = 31 * result + (isReserve?.hashCode() ?: 0)
        result = 31 * result + isToll
        result = 31 * result + (liveId?.hashCode() ?: 0)
        result = 31 * result + (liveRoomId?.hashCode() ?: 0)
        result = 31 * result + (liveJson?.hashCode() ?: 0)
        result = 31 * result + (liveTime?.hashCode() ?: 0)
        result = 31 * result + (price?.hashCode() ?: 0)
        // Nullable Int fields are added directly, since an Int's hash equals its value.
        result = 31 * result + (reserveNum ?: 0)
        result = 31 * result + (startTime?.hashCode() ?: 0)
        result = 31 * result + status
        result = 31 * result + (title?.hashCode() ?: 0)
        result = 31 * result + (type?.hashCode() ?: 0)
        result = 31 * result + (userHeadImg?.hashCode() ?: 0)
        result = 31 * result + (username?.hashCode() ?: 0)
        result = 31 * result + (watchBaseNum ?: 0)
        result = 31 * result + (watchNum ?: 0)
        result = 31 * result + (healthNumber?.hashCode() ?: 0)
        result = 31 * result + (baseCount ?: 0)
        result = 31 * result + (liveType ?: 0)
        result = 31 * result + (groupIdImList?.contentHashCode() ?: 0)
        result = 31 * result + (freeCount ?: 0)
        return result
    }

    /**
     * Writes in the exact order the Creator reads, and flags is not used. For appUserId = 5 the
     * parcel gets int 1 and then long 5, while null writes only int 0 and the reader skips the
     * readLong.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        if (appUserId != null) {
            parcel.writeInt(1)
            parcel.writeLong(appUserId)
        } else {
            parcel.writeInt(0)
        }
        parcel.writeString(coverImage)
        parcel.writeString(description)
        parcel.writeString(endTime)
        parcel.writeInt(isLive)
        parcel.writeInt(isOpen)
        if (isReserve != null) {
            parcel.writeInt(1)
            // The Boolean travels as an int after the presence flag: true gives 1, 1, false gives
            // 1, 0, and null gives only 0.
            parcel.writeInt(if (isReserve) 1 else 0)
        } else {
            parcel.writeInt(0)
        }
        parcel.writeInt(isToll)
        if (liveId != null) {
            parcel.writeInt(1)
            parcel.writeLong(liveId)
        } else {
            parcel.writeInt(0)
        }
        if (liveRoomId != null) {
            parcel.writeInt(1)
            parcel.writeLong(liveRoomId)
        } else {
            parcel.writeInt(0)
        }
        parcel.writeString(liveJson)
        parcel.writeString(liveTime)
        if (price != null) {
            parcel.writeInt(1)
            // price, reserveNum and reserveVirtualNum are var, so they are not smart-cast after
            // the null check and need !!. The val fields below are cast automatically.
            parcel.writeLong(price!!)
        } else {
            parcel.writeInt(0)
        }
        if (reserveNum != null) {
            parcel.writeInt(1)
            parcel.writeInt(reserveNum!!)
        } else {
            parcel.writeInt(0)
        }
        // reserveVirtualNum is parceled even though equality ignores it, so its value survives a
        // round trip.
        if (reserveVirtualNum != null) {
            parcel.writeInt(1)
            parcel.writeInt(reserveVirtualNum!!)
        } else {
            parcel.writeInt(0)
        }
        parcel.writeString(startTime)
        parcel.writeInt(status)
        parcel.writeString(title)
        parcel.writeString(type)
        parcel.writeString(userHeadImg)
        parcel.writeString(username)
        if (watchBaseNum != null) {
            parcel.writeInt(1)
            parcel.writeInt(watchBaseNum)
        } else {
            parcel.writeInt(0)
        }
        if (watchNum != null) {
            parcel.writeInt(1)
            parcel.writeInt(watchNum)
        } else {
            parcel.writeInt(0)
        }
        parcel.writeString(healthNumber)
        if (baseCount != null) {
            parcel.writeInt(1)
            parcel.writeInt(baseCount)
        } else {
            parcel.writeInt(0)
        }
        if (liveType != null) {
            parcel.writeInt(1)
            parcel.writeInt(liveType)
        } else {
            parcel.writeInt(0)
        }
        // writeStringArray also records a null array, which createStringArray turns back into
        // null.
        parcel.writeStringArray(groupIdImList)
        if (freeCount != null) {
            parcel.writeInt(1)
            parcel.writeInt(freeCount)
        } else {
            parcel.writeInt(0)
        }
    }

    /**
     * Returning 0 tells the Parcelable contract that the parcel carries no file descriptors.
     */
    override fun describeContents(): Int {
        return 0
    }

    class Creator : Parcelable.Creator<LiveStreamingEntity> {
        override fun createFromParcel(parcel: Parcel): LiveStreamingEntity {
            // The arguments are positional and must match the writer's sequence one for one,
            // because a read out of order shifts every later field and misreads the stream. Kotlin
            // evaluates the arguments left to right, which ensures each presence flag is read
            // before its value.
            return LiveStreamingEntity(
                if (parcel.readInt() != 0) parcel.readLong() else null,
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readInt(),
                parcel.readInt(),
                if (parcel.readInt() != 0) parcel.readInt() != 0 else null,
                parcel.readInt(),
                if (parcel.readInt() != 0) parcel.readLong() else null,
                if (parcel.readInt() != 0) parcel.readLong() else null,
                parcel.readString(),
                parcel.readString(),
                if (parcel.readInt() != 0) parcel.readLong() else null,
                if (parcel.readInt() != 0) parcel.readInt() else null,
                if (parcel.readInt() != 0) parcel.readInt() else null,
                parcel.readString(),
                parcel.readInt(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                if (parcel.readInt() != 0) parcel.readInt() else null,
                if (parcel.readInt() != 0) parcel.readInt() else null,
                parcel.readString(),
                if (parcel.readInt() != 0) parcel.readInt() else null,
                if (parcel.readInt() != 0) parcel.readInt() else null,
                parcel.createStringArray(),
                if (parcel.readInt() != 0) parcel.readInt() else null
            )
        }

        /**
         * Returns an array of size null slots for the framework to fill, and a negative size
         * throws.
         */
        override fun newArray(size: Int): Array<LiveStreamingEntity?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<LiveStreamingEntity> = Creator()
    }
}
