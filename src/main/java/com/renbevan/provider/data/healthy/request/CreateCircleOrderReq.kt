/*
 * Carries a circle order request (address, user and group ids, amounts, payment details and timing
 * values) and lets Android pass it between components as a Parcelable. writeToParcel writes every
 * property in declaration order. The Parcel constructor reads them back in exactly that order, so
 * the two must always change together. Strings are written directly, while each nullable Int or
 * Long is preceded by a 1/0 presence int. The CREATOR companion is what the framework calls to
 * rebuild an instance through the Parcel constructor.
 */
package com.renbevan.provider.data.healthy.request

import android.os.Parcel
import android.os.Parcelable

/**
 * Every property is nullable, so an instance may be built with any subset of values missing. As a
 * data class, its equals, hashCode and copy cover all of them.
 */
data class CreateCircleOrderReq(
    val address: String?,
    val appUserId: Long?,
    val areaId: Int?,
    val cityId: Int?,
    val colAccount: String?,
    val createTime: String?,
    // 抵减金额
    val decreaseAmount: Long?,
    val groupHeadImg: String?,
    val groupId: Long?,
    val groupNickName: String?,
    val managerId: Long?,
    val nickName: String?,
    val orderNum: String?,
    val parentId: Int?,
    val payAmount: Long?,
    val payChannel: Int?,
    val payTime: String?,
    val serialNumber: String?,
    val status: Int?,
    val thirdpartyNum: String?,
    val totalAmount: Long?,
    val updateTime: String?,
    val deadline: String?,
    val purchaseTime: Int?,
    val freeTime: Int?,
    val num: Int?,
    val type: Int?
) : Parcelable {
    // Nullable numbers are stored as a presence flag followed by the value
    constructor(parcel: Parcel) : this(
        parcel.readString(),
        if (parcel.readInt() != 0) parcel.readLong() else null,
        if (parcel.readInt() != 0) parcel.readInt() else null,
        if (parcel.readInt() != 0) parcel.readInt() else null,
        parcel.readString(),
        parcel.readString(),
        if (parcel.readInt() != 0) parcel.readLong() else null,
        parcel.readString(),
        if (parcel.readInt() != 0) parcel.readLong() else null,
        parcel.readString(),
        if (parcel.readInt() != 0) parcel.readLong() else null,
        parcel.readString(),
        parcel.readString(),
        if (parcel.readInt() != 0) parcel.readInt() else null,
        if (parcel.readInt() != 0) parcel.readLong() else null,
        if (parcel.readInt() != 0) parcel.readInt() else null,
        parcel.readString(),
        parcel.readString(),
        if (parcel.readInt() != 0) parcel.readInt() else null,
        parcel.readString(),
        if (parcel.readInt() != 0) parcel.readLong() else null,
        parcel.readString(),
        parcel.readString(),
        if (parcel.readInt() != 0) parcel.readInt() else null,
        if (parcel.readInt() != 0) parcel.readInt() else null,
        if (parcel.readInt() != 0) parcel.readInt() else null,
        if (parcel.readInt() != 0) parcel.readInt() else null
    )

    /**
     * The order of writes here is the wire format. Adding, removing or reordering a property needs
     * the same edit in the Parcel constructor. Otherwise every later read is shifted, and values
     * land in the wrong properties. The flags argument is not used.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(address)
        // Example: appUserId = 42 writes int 1 then long 42, while null writes only int 0. The
        // reader's readInt() != 0 check then skips the long read, so both sides stay aligned.
        if (appUserId != null) {
            parcel.writeInt(1)
            parcel.writeLong(appUserId)
        } else {
            parcel.writeInt(0)
        }
        if (areaId != null) {
            parcel.writeInt(1)
            parcel.writeInt(areaId)
        } else {
            parcel.writeInt(0)
        }
        if (cityId != null) {
            parcel.writeInt(1)
            parcel.writeInt(cityId)
        } else {
            parcel.writeInt(0)
        }
        parcel.writeString(colAccount)
        parcel.writeString(createTime)
        // decreaseAmount is a Long, so it is written with writeLong and must be read with
        // readLong. Mixing Int and Long widths would misalign every following field.
        if (decreaseAmount != null) {
            parcel.writeInt(1)
            parcel.writeLong(decreaseAmount)
        } else {
            parcel.writeInt(0)
        }
        parcel.writeString(groupHeadImg)
        if (groupId != null) {
            parcel.writeInt(1)
            parcel.writeLong(groupId)
        } else {
            parcel.writeInt(0)
        }
        parcel.writeString(groupNickName)
        if (managerId != null) {
            parcel.writeInt(1)
            parcel.writeLong(managerId)
        } else {
            parcel.writeInt(0)
        }
        parcel.writeString(nickName)
        parcel.writeString(orderNum)
        if (parentId != null) {
            parcel.writeInt(1)
            parcel.writeInt(parentId)
        } else {
            parcel.writeInt(0)
        }
        if (payAmount != null) {
            parcel.writeInt(1)
            parcel.writeLong(payAmount)
        } else {
            parcel.writeInt(0)
        }
        if (payChannel != null) {
            parcel.writeInt(1)
            parcel.writeInt(payChannel)
        } else {
            parcel.writeInt(0)
        }
        parcel.writeString(payTime)
        parcel.writeString(serialNumber)
        if (status != null) {
            parcel.writeInt(1)
            parcel.writeInt(status)
        } else {
            parcel.writeInt(0)
        }
        parcel.writeString(thirdpartyNum)
        if (totalAmount != null) {
            parcel.writeInt(1)
            parcel.writeLong(totalAmount)
        } else {
            parcel.writeInt(0)
        }
        // Strings need no presence flag because writeString and readString carry null themselves.
        parcel.writeString(updateTime)
        parcel.writeString(deadline)
        if (purchaseTime != null) {
            parcel.writeInt(1)
            parcel.writeInt(purchaseTime)
        } else {
            parcel.writeInt(0)
        }
        if (freeTime != null) {
            parcel.writeInt(1)
            parcel.writeInt(freeTime)
        } else {
            parcel.writeInt(0)
        }
        if (num != null) {
            parcel.writeInt(1)
            parcel.writeInt(num)
        } else {
            parcel.writeInt(0)
        }
        // type is the last value written and the last argument read. A new field must be appended
        // after this block and at the end of the constructor's argument list.
        if (type != null) {
            parcel.writeInt(1)
            parcel.writeInt(type)
        } else {
            parcel.writeInt(0)
        }
    }

    /**
     * Returns 0 because no property holds a file descriptor.
     */
    override fun describeContents(): Int {
        return 0
    }

    /**
     * The companion is named CREATOR because the framework looks it up by that name when
     * unparcelling. createFromParcel just delegates to the Parcel constructor.
     */
    companion object CREATOR : Parcelable.Creator<CreateCircleOrderReq> {
        override fun createFromParcel(parcel: Parcel): CreateCircleOrderReq {
            return CreateCircleOrderReq(parcel)
        }

        /**
         * Returns a null-filled array of the requested size, which the framework then fills with
         * instances.
         */
        override fun newArray(size: Int): Array<CreateCircleOrderReq?> {
            return arrayOfNulls(size)
        }
    }
}
