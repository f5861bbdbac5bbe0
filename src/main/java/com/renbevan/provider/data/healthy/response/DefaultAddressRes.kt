/*
 * Carries one consignee address and makes it Parcelable for Android. writeToParcel writes the
 * fields in a fixed order and CREATOR reads them back in that same order into the constructor, so
 * both sequences must change together.
 */
package com.renbevan.provider.data.healthy.response

import android.os.Parcel
import android.os.Parcelable

data class DefaultAddressRes(
    var address: String?,
    var addressMark: String?,
    var areaId: String?,
    var cityId: String?,
    var consigneeAddressId: String?,
    var consigneeName: String?,
    var familyId: String?,
    var phone: String?,
    var provinceId: String?,
    var status: Int?,
    var userId: String?,
    val isDefault: Int?
) : Parcelable {

    /**
     * Zero means that no field holds a file descriptor.
     */
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(address)
        parcel.writeString(addressMark)
        parcel.writeString(areaId)
        parcel.writeString(cityId)
        parcel.writeString(consigneeAddressId)
        parcel.writeString(consigneeName)
        parcel.writeString(familyId)
        parcel.writeString(phone)
        parcel.writeString(provinceId)
        // nullable ints are written as a presence flag followed by the value
        val status = this.status
        // For example, status = 3 writes 1 then 3, while null writes only 0, and the reader then
        // skips the value read.
        if (status != null) {
            parcel.writeInt(1)
            parcel.writeInt(status)
        } else {
            parcel.writeInt(0)
        }
        // userId lies between the two flagged ints, so its read position in createFromParcel must
        // match this one.
        parcel.writeString(userId)
        if (isDefault != null) {
            parcel.writeInt(1)
            parcel.writeInt(isDefault)
        } else {
            parcel.writeInt(0)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<DefaultAddressRes?> = object : Parcelable.Creator<DefaultAddressRes?> {
            override fun createFromParcel(data: Parcel): DefaultAddressRes {
                // Each readInt() != 0 consumes the presence flag before the optional value,
                // mirroring the writes.
                return DefaultAddressRes(
                    data.readString(),
                    data.readString(),
                    data.readString(),
                    data.readString(),
                    data.readString(),
                    data.readString(),
                    data.readString(),
                    data.readString(),
                    data.readString(),
                    if (data.readInt() != 0) data.readInt() else null,
                    data.readString(),
                    if (data.readInt() != 0) data.readInt() else null
                )
            }

            override fun newArray(size: Int): Array<DefaultAddressRes?> {
                return arrayOfNulls(size)
            }
        }
    }

}
