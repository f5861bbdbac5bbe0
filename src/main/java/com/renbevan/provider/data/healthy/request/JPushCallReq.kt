/*
 * Holds nineteen string fields describing a call between a sender and a receiver user id, and
 * makes them Parcelable so Android can pass them between components. writeToParcel writes the
 * fields one by one in constructor order, and CREATOR rebuilds an instance by reading them back in
 * that same order. Only the two user ids are non-null.
 */
package com.renbevan.provider.data.healthy.request

import android.os.Parcel
import android.os.Parcelable
import com.renbevan.provider.data.healthy.response.GlobalWindowRes
import com.renbevan.provider.jpush.JPBaseObj

data class JPushCallReq(
    var fromImUserId: String,
    var toImUserId: String,
    var fromHeadPortrait: String? = null,
    var fromName: String? = null,
    var toHeadPortrait: String? = null,
    var toName: String? = null,
    var conferenceId: String? = null,
    var isVideo: String? = null,
    var timeTemp: String? = null,
    var pushType: String? = null,
    var isCustomer: String? = null,
    var doctorTableId: String? = null,
    var empNumber: String? = null,
    var orderNum: String? = null,
    var doctorDepartment: String? = null,
    var departmentId: String? = null,
    var duration: String? = null,
    var callType: String? = null,
    var groupId: String? = null
) : GlobalWindowRes(), Parcelable, JPBaseObj {

    /**
     * Returns 0 because the parceled contents are plain strings with no file descriptors.
     */
    override fun describeContents() = 0

    /**
     * Parcel fields carry no names, so this write order must match the read order in
     * createFromParcel exactly. Adding a field means adding a write here and a read there at the
     * same position; otherwise every later value shifts into the wrong property.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(this.fromImUserId)
        dest.writeString(this.toImUserId)
        dest.writeString(this.fromHeadPortrait)
        dest.writeString(this.fromName)
        dest.writeString(this.toHeadPortrait)
        dest.writeString(this.toName)
        dest.writeString(this.conferenceId)
        dest.writeString(this.isVideo)
        dest.writeString(this.timeTemp)
        dest.writeString(this.pushType)
        dest.writeString(this.isCustomer)
        dest.writeString(this.doctorTableId)
        dest.writeString(this.empNumber)
        dest.writeString(this.orderNum)
        dest.writeString(this.doctorDepartment)
        dest.writeString(this.departmentId)
        dest.writeString(this.duration)
        dest.writeString(this.callType)
        dest.writeString(this.groupId)
    }

    companion object {
        const val CALL_FRIEND_VOICE = "CALL_FRIEND_VOICE"
        const val CALL_FRIEND_VIDEO = "CALL_FRIEND_VIDEO"
        const val CALL_VOICE_DOCTOR = "CALL_VOICE_DOCTOR"
        const val CALL_VOICE_DOCTOR_BACK = "CALL_VOICE_DOCTOR_BACK"

        @JvmField
        val CREATOR: Parcelable.Creator<JPushCallReq> = object : Parcelable.Creator<JPushCallReq> {
            // Arguments are filled by position, so the third readString goes to fromHeadPortrait,
            // and so on. The two !! reads throw a NullPointerException if the parcel holds null
            // for either user id.
            override fun createFromParcel(source: Parcel) = JPushCallReq(
                source.readString()!!,
                source.readString()!!,
                source.readString(),
                source.readString(),
                source.readString(),
                source.readString(),
                source.readString(),
                source.readString(),
                source.readString(),
                source.readString(),
                source.readString(),
                source.readString(),
                source.readString(),
                source.readString(),
                source.readString(),
                source.readString(),
                source.readString(),
                source.readString(),
                source.readString()
            )

            // Supplies a null-filled array of the requested size, as the Parcelable.Creator
            // contract expects.
            override fun newArray(size: Int): Array<JPushCallReq?> = arrayOfNulls(size)
        }
    }

}
