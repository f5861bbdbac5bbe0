/*
 * Holds a chat room record that can be passed through an Android Parcel. writeToParcel writes the
 * fields in declaration order. Each nullable number or Boolean is written as an int flag (1 or 0),
 * followed by its value only when the flag is 1. Strings are written directly. createFromParcel in
 * the companion reads the same sequence back, so adding, removing or reordering a field means
 * changing both methods in step.
 */
package com.renbevan.provider.data.healthy.response

import android.os.Parcel
import android.os.Parcelable

data class ChatRoomRes(
    val affiliations: ArrayList<HashMap<String, String>>?,
    val affiliations_count: Int?,
    val cover: String?,
    val created: Long?,
    val description: String?,
    val id: Long?,
    val maxusers: Int?,
    var mute: Boolean?,
    val name: String?,
    val owner: String?,
    val showid: Long?,
    val status: String?
) : Parcelable {
    /**
     * Zero means the parcel carries no special objects such as file descriptors.
     */
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // The list is written as a presence flag, then the list size, then for each map its entry
        // count and alternating key and value strings. For example, [{a=b}] writes 1, 1, 1, "a",
        // "b".
        if (affiliations != null) {
            parcel.writeInt(1)
            parcel.writeInt(affiliations.size)
            affiliations.forEach {hashMap ->
                parcel.writeInt(hashMap.size)
                hashMap.forEach{entrySet ->
                    parcel.writeString(entrySet.key)
                    parcel.writeString(entrySet.value)
                }
            }
        }else
            parcel.writeInt(0)
        if (affiliations_count != null) {
            parcel.writeInt(1)
            parcel.writeInt(affiliations_count)
        }else
            parcel.writeInt(0)
        // Strings take no flag because Parcel.writeString records null by itself.
        parcel.writeString(cover)
        if (created != null) {
            parcel.writeInt(1)
            parcel.writeLong(created)
        }else
            parcel.writeInt(0)
        parcel.writeString(description)
        if (id != null) {
            parcel.writeInt(1)
            parcel.writeLong(id)
        }else
            parcel.writeInt(0)
        if (maxusers != null) {
            parcel.writeInt(1)
            parcel.writeInt(maxusers)
        }else
            parcel.writeInt(0)
        // When present, mute uses two ints: flag 1, then 1 for true or 0 for false. When null,
        // only a single 0 is written.
        if (mute != null) {
            parcel.writeInt(1)
            parcel.writeInt(if (mute==true) 1 else 0)
        }else
            parcel.writeInt(0)
        parcel.writeString(name)
        parcel.writeString(owner)
        if (showid != null) {
            parcel.writeInt(1)
            parcel.writeLong(showid)
        }else
            parcel.writeInt(0)
        parcel.writeString(status)
    }


    /**
     * The companion is named CREATOR because Android looks up the Parcelable creator under that
     * name.
     */
    companion object CREATOR: Parcelable.Creator<ChatRoomRes>{
        override fun createFromParcel(source: Parcel): ChatRoomRes {

            val affiliations: ArrayList<HashMap<String, String>>?
            if (source.readInt() != 0) {
                val sizeAffiliations = source.readInt()
                affiliations = ArrayList<HashMap<String, String>>(sizeAffiliations)
                    for (j in 0 until sizeAffiliations) {
                        // Each map's entry count comes first and sizes the HashMap before its
                        // pairs are read.
                        val sizeHashMap = source.readInt()
                        // entries are stored as read, null keys and values included
                        val hashMap = HashMap<String?, String?>(sizeHashMap)
                        for (i in 0 until sizeHashMap) {
                            hashMap.put(source.readString(), source.readString())
                        }
                        @Suppress("UNCHECKED_CAST")
                        affiliations.add(hashMap as HashMap<String, String>)
                    }
            } else
                affiliations = null

            val affiliations_count: Int?
            if (source.readInt() != 0)
                affiliations_count = source.readInt()
            else
                affiliations_count = null

            // A null cover written by writeString comes back as null here.
            val cover = source.readString()

            val created: Long?
            if (source.readInt() != 0)
                created = source.readLong()
            else
                created = null
            val description = source.readString()

            val id: Long?
            if (source.readInt() != 0)
                id = source.readLong()
            else
                id = null

            val maxusers: Int?
            if (source.readInt() != 0)
                maxusers = source.readInt()
            else
                maxusers = null

            val mute: Boolean?
            if (source.readInt() != 0)
                // The second int is the value, where any nonzero value reads as true.
                mute = source.readInt() != 0
            else
                mute = null
            val name = source.readString()

            val owner = source.readString()

            val showid: Long?
            if (source.readInt() != 0)
                showid = source.readLong()
            else
                showid = null
            val status = source.readString()

            // Arguments follow the constructor's property order, which matches the write order.
            return ChatRoomRes(affiliations, affiliations_count, cover, created, description, id, maxusers, mute, name, owner, showid, status)
        }

        /**
         * Parcelable arrays are created empty and filled in later by the framework.
         */
        override fun newArray(size: Int): Array<ChatRoomRes?> {
            return arrayOfNulls(size)
        }

    }
}
