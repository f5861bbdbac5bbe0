/*
 * Holds the caller and callee IM ids, call flags, push type, group, conference and call time for a
 * call callback, and lets them cross Android component boundaries as a Parcelable. writeToParcel
 * and CREATOR.createFromParcel must handle the fields in the same order. The nullable Boolean and
 * Int fields are each stored as a presence int followed by the value. The companion also holds
 * four callback string constants.
 */
package com.renbevan.provider.data.healthy.request

import android.os.Parcel
import android.os.Parcelable
import com.renbevan.provider.jpush.JPBaseObj

data class JPushCallbackReq constructor(var fromImUserId: String? = null,
                                        var toImUserId: String? = null,
                                        var caller: Boolean? = null,
                                        var video: Boolean? = null,
                                        var pushType: String? = null,
                                        var groupId: String? = null,
                                        var conferenceId: String? = null,
                                        var callTime: Int? = null): Parcelable,JPBaseObj {
 companion object{
     const val CALL_BACK_ANSWER = "CALL_BACK_ANSWER"
     const val CALL_BACK_OFF = "CALL_BACK_OFF"
     const val CALL_BACK_BUSY = "CALL_BACK_BUSY"
     const val CALL_BACK_REFUSE = "CALL_BACK_REFUSE"
     @JvmField
     val CREATOR = object : Parcelable.Creator<JPushCallbackReq>{
         // Reads fields in exactly the order writeToParcel wrote them. A presence int of 0 gives
         // null, and otherwise the next int is read: caller=true arrives as 1,1 and becomes true.
         override fun createFromParcel(source: Parcel): JPushCallbackReq = JPushCallbackReq(
             source.readString(),
             source.readString(),
             if (source.readInt() == 0){
                 null
             }else{
                 // Any nonzero stored int decodes as true, not only 1.
                 source.readInt() != 0
             },
             if (source.readInt() == 0){
                 null
             }else{
                 source.readInt() != 0
             },
             source.readString(),
             source.readString(),
             source.readString(),
             if (source.readInt() == 0){
                 null
             }else{
                 source.readInt()
             })
         // Fills the array with nulls, as Parcelable.Creator expects, for arrays of parcelled
         // items.
         override fun newArray(size: Int): Array<JPushCallbackReq?> {
            return arrayOfNulls(size)
         }
     }
 }
    override fun describeContents(): Int {
        return 0
    }

    /**
     * Reordering or adding writes here without the same change in createFromParcel shifts every
     * later read onto the wrong field.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(fromImUserId)
        dest.writeString(toImUserId)
        // Nullable values are written with a leading presence flag (1 = present, 0 = null)
        if (caller != null){
            dest.writeInt(1)
            dest.writeInt(if (caller!!) 1 else 0)
        }else{
            dest.writeInt(0)
        }
        if (video != null){
            dest.writeInt(1)
            dest.writeInt(if (video!!) 1 else 0)
        }else{
            dest.writeInt(0)
        }
        dest.writeString(pushType)
        dest.writeString(groupId)
        dest.writeString(conferenceId)
        // callTime uses the same flag-then-value pair: 30 is written as 1,30, and null as a lone
        // 0.
        if (callTime != null){
            dest.writeInt(1)
            dest.writeInt(callTime!!)
        }else{
            dest.writeInt(0)
        }

    }
}
