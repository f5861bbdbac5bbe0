/*
 * Describes one family care member and makes it Parcelable by hand. writeToParcel writes all
 * nineteen constructor fields in declaration order, and CREATOR.createFromParcel reads them back
 * positionally in that same order, so the two lists must always change together.
 */
package com.renbevan.provider.data.healthy.response

import android.os.Parcel
import android.os.Parcelable

/**
 * 亲情关爱成员列表
 */
data class FamilyMemberShipItem(
    val avatar: String?,
    val id: String,
    var isDisplay: Boolean,
    val informationCompleteStatus: Int,
    val familyRelationship: String?,
    val isGuardian: Boolean,
    val isRemind: Boolean,
    val name: String?,
    val userId: String,
    var levelImgUrl: String? = null,
    val levelName: String? = null,
    val level: String? = null,
    var tel: String? = "",
    val sex: Int,
    val isLocked : Int,
    var healthNumber : String? = "",
    val hasFaceFature: Int,
    val role: Int,
    val birthDay: String? = null,
) : Parcelable {
    companion object {
        /**
         * JvmField exposes CREATOR as a static field, which is where Android's Parcelable
         * machinery looks for it.
         */
        @JvmField
        val CREATOR = object : Parcelable.Creator<FamilyMemberShipItem> {
            override fun createFromParcel(parcel: Parcel): FamilyMemberShipItem {
                // Booleans come back as readInt() != 0, and id and userId are asserted with !!, so
                // a parcel holding null in either slot throws here.
                return FamilyMemberShipItem(
                    parcel.readString(),
                    parcel.readString()!!,
                    parcel.readInt() != 0,
                    parcel.readInt(),
                    parcel.readString(),
                    parcel.readInt() != 0,
                    parcel.readInt() != 0,
                    parcel.readString(),
                    parcel.readString()!!,
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readInt(),
                    parcel.readInt(),
                    parcel.readString(),
                    parcel.readInt(),
                    parcel.readInt(),
                    parcel.readString(),
                )
            }

            // Returns an array of nulls for the framework to fill.
            override fun newArray(size: Int): Array<FamilyMemberShipItem?> {
                return arrayOfNulls(size)
            }
        }
    }

    /**
     * Returns 0 because only strings and ints are written, with no file descriptors.
     */
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(avatar)
        parcel.writeString(id)
        // Booleans are stored as ints, e.g. isDisplay true writes 1, read back as 1 != 0, which
        // gives true.
        parcel.writeInt(if (isDisplay) 1 else 0)
        parcel.writeInt(informationCompleteStatus)
        parcel.writeString(familyRelationship)
        parcel.writeInt(if (isGuardian) 1 else 0)
        parcel.writeInt(if (isRemind) 1 else 0)
        parcel.writeString(name)
        parcel.writeString(userId)
        parcel.writeString(levelImgUrl)
        parcel.writeString(levelName)
        parcel.writeString(level)
        // A null tel or healthNumber is written as null and restored as null; the "" default only
        // applies when the constructor argument is omitted.
        parcel.writeString(tel)
        parcel.writeInt(sex)
        parcel.writeInt(isLocked)
        parcel.writeString(healthNumber)
        parcel.writeInt(hasFaceFature)
        parcel.writeInt(role)
        parcel.writeString(birthDay)
    }
}
