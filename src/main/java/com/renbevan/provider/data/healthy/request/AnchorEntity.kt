/*
 * Holds a profile record of nullable ids and text fields that Android can flatten into a Parcel
 * and rebuild. writeToParcel emits the fields in constructor order, and Creator.createFromParcel
 * reads them back in that same order, so the two must change together. The framework finds the
 * Creator through the static CREATOR field.
 */
package com.renbevan.provider.data.healthy.request

import android.os.Parcel
import android.os.Parcelable

data class AnchorEntity(
    val appUserId         :Long?,
    val certificate       :String?,
    val experience        :String?,
    val healthNumber      :Long?,
    val id                :Long?,
    val idCard            :String?,
    val idCardNumber      :String?,
    val introduction      :String?,
    val registerTime      :String?,
    val username          :String?
):Parcelable{

    companion object {
        /**
         * Exposes CREATOR as a real static field, which the Parcelable framework needs in order to
         * find it.
         */
        @JvmField
        val CREATOR: Parcelable.Creator<AnchorEntity> = Creator()
    }

    /**
     * Zero means that no file descriptors are among the written contents.
     */
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // Nullable longs are written as a presence flag followed by the value
        if (appUserId == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeLong(appUserId)
        }
        // writeString accepts null by itself, so the string fields need no presence flag.
        parcel.writeString(certificate)
        parcel.writeString(experience)
        if (healthNumber == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeLong(healthNumber)
        }
        if (id == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeLong(id)
        }
        parcel.writeString(idCard)
        parcel.writeString(idCardNumber)
        parcel.writeString(introduction)
        parcel.writeString(registerTime)
        parcel.writeString(username)
    }

    class Creator : Parcelable.Creator<AnchorEntity> {
        override fun createFromParcel(parcel: Parcel): AnchorEntity {
            // The arguments follow the exact write order. A flag of 0, as for a null appUserId,
            // means no long follows, so nothing more is read for that field.
            return AnchorEntity(
                if (parcel.readInt() == 0) null else parcel.readLong(),
                parcel.readString(),
                parcel.readString(),
                if (parcel.readInt() == 0) null else parcel.readLong(),
                if (parcel.readInt() == 0) null else parcel.readLong(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString())
        }
        override fun newArray(size: Int): Array<AnchorEntity?> {
            return arrayOfNulls(size)
        }
    }
}
