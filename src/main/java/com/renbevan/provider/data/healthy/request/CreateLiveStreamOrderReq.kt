/*
 * Immutable live-stream order record that Android components can pass to each other as a
 * Parcelable. writeToParcel writes all 24 fields in declaration order. Strings are written
 * directly, and each nullable number is written as an int flag (1 present, 0 null) followed by the
 * value only when present. CREATOR.createFromParcel reads them back in the same order and shape.
 * The two methods must change together: adding, removing or reordering a field in only one of them
 * shifts every later read.
 */
package com.renbevan.provider.data.healthy.request

import android.os.Parcel
import android.os.Parcelable

data class CreateLiveStreamOrderReq(
    val address: String?,
    val appUserId: Long?,
    val areaId: Int?,
    val cityId: Int?,
    val colAccount: String?,
    val decreaseAmount: Long?,
    val healthNumber: Long?,
    val liveId: Long?,
    val liveTime: String?,
    val nickname: String?,
    val orderNum: String?,
    val parentId: Int?,
    val payAmount: Long?,
    val payChannel: Int?,
    val payTime: String?,
    val serialNumber: String?,
    val status: Int?,
    val thirdpartyNum: String?,
    val title: String?,
    val totalAmount: Long?,
    val createTime: String?,
    val updateTime: String?,
    val coverImage: String?,
    val userHeadImg: String?) : Parcelable {

    /**
     * Named CREATOR so the framework finds it as the static CREATOR field that every Parcelable
     * needs for unparceling.
     */
    companion object CREATOR : Parcelable.Creator<CreateLiveStreamOrderReq> {
        /**
         * Constructor arguments are evaluated left to right, so each read takes the next value in
         * parameter order. For example, for appUserId it reads the flag int, then reads a long
         * only if the flag is non-zero; otherwise it yields null and moves on to areaId.
         */
        override fun createFromParcel(parcel: Parcel): CreateLiveStreamOrderReq {
            return CreateLiveStreamOrderReq(
                parcel.readString(),
                if (parcel.readInt()!=0) parcel.readLong() else null,
                if (parcel.readInt()!=0) parcel.readInt() else null,
                if (parcel.readInt()!=0) parcel.readInt() else null,
                parcel.readString(),
                if (parcel.readInt()!=0) parcel.readLong() else null,
                if (parcel.readInt()!=0) parcel.readLong() else null,
                if (parcel.readInt()!=0) parcel.readLong() else null,
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                if (parcel.readInt()!=0) parcel.readInt() else null,
                if (parcel.readInt()!=0) parcel.readLong() else null,
                if (parcel.readInt()!=0) parcel.readInt() else null,
                parcel.readString(),
                parcel.readString(),
                if (parcel.readInt()!=0) parcel.readInt() else null,
                parcel.readString(),
                parcel.readString(),
                if (parcel.readInt()!=0) parcel.readLong() else null,
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString()
            )
        }

        /**
         * Lets the framework allocate typed arrays when unparceling arrays of this class, with
         * every slot null.
         */
        override fun newArray(size: Int): Array<CreateLiveStreamOrderReq?> {
            return arrayOfNulls(size)
        }
    }

    /**
     * Returning 0 reports that no file descriptors are among the parcelled contents.
     */
    override fun describeContents(): Int {
        return 0
    }

    /**
     * flags is ignored, and every field is written each time.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // writeString accepts null and readString gives it back as null, so strings carry no
        // presence flag.
        parcel.writeString(address)
        // The flag comes first so the reader can tell null apart from a real value such as 0L. A
        // null field writes only the 0.
        if (appUserId != null) {
            parcel.writeInt(1)
            parcel.writeLong(appUserId)
        }else{
            parcel.writeInt(0)
        }
        // areaId is written as an int, matching the readInt in the reader; writing a long here
        // would misalign every field after it.
        if (areaId != null) {
            parcel.writeInt(1)
            parcel.writeInt(areaId)
        }else{
            parcel.writeInt(0)
        }
        if (cityId != null) {
            parcel.writeInt(1)
            parcel.writeInt(cityId)
        }else{
            parcel.writeInt(0)
        }
        parcel.writeString(colAccount)
        if (decreaseAmount != null) {
            parcel.writeInt(1)
            parcel.writeLong(decreaseAmount)
        }else{
            parcel.writeInt(0)
        }
        if (healthNumber != null) {
            parcel.writeInt(1)
            parcel.writeLong(healthNumber)
        }else{
            parcel.writeInt(0)
        }
        if (liveId != null) {
            parcel.writeInt(1)
            parcel.writeLong(liveId)
        }else{
            parcel.writeInt(0)
        }
        // These three strings match the three consecutive readString calls that follow liveId in
        // the reader.
        parcel.writeString(liveTime)
        parcel.writeString(nickname)
        parcel.writeString(orderNum)
        if (parentId != null) {
            parcel.writeInt(1)
            parcel.writeInt(parentId)
        }else{
            parcel.writeInt(0)
        }
        if (payAmount != null) {
            parcel.writeInt(1)
            parcel.writeLong(payAmount)
        }else{
            parcel.writeInt(0)
        }
        if (payChannel != null) {
            parcel.writeInt(1)
            parcel.writeInt(payChannel)
        }else{
            parcel.writeInt(0)
        }
        parcel.writeString(payTime)
        parcel.writeString(serialNumber)
        if (status != null) {
            parcel.writeInt(1)
            parcel.writeInt(status)
        }else{
            parcel.writeInt(0)
        }
        // thirdpartyNum and title are written back to back after status, as the reader expects.
        parcel.writeString(thirdpartyNum)
        parcel.writeString(title)
        if (totalAmount != null) {
            parcel.writeInt(1)
            parcel.writeLong(totalAmount)
        }else{
            parcel.writeInt(0)
        }
        // The last four strings end the layout. The reader also ends with four readString calls,
        // so anything appended here must be appended there too.
        parcel.writeString(createTime)
        parcel.writeString(updateTime)
        parcel.writeString(coverImage)
        parcel.writeString(userHeadImg)
    }
}
