/*
 * Carries two lists, CircleDisplayItem and LiveStreamingEntity, through an Android Parcel.
 * writeToParcel writes each list as a count followed by its items. The parcel constructor, reached
 * through CREATOR, reads them back in that same order, so the two sides must be changed together.
 */
package com.renbevan.provider.data.healthy.response

import android.os.Parcel
import android.os.Parcelable
import com.renbevan.provider.data.healthy.request.LiveStreamingEntity

data class SicknessRelatedRes(
    val groupInfoVOList: MutableList<CircleDisplayItem>,
    val liveDTOList: MutableList<LiveStreamingEntity>,
) : Parcelable {
    constructor(parcel: Parcel) : this(
        groupInfoVOList = mutableListOf<CircleDisplayItem>().also { list ->
            repeat(parcel.readInt()) {
                // Items go through Java serialization here rather than Parcelable, matching the
                // writeSerializable call in writeToParcel.
                list.add(parcel.readSerializable() as CircleDisplayItem)
            }
        },
        liveDTOList = mutableListOf<LiveStreamingEntity>().also { list ->
            repeat(parcel.readInt()) {
                // Each item is read by LiveStreamingEntity's own CREATOR, which must use up
                // exactly what its writeToParcel wrote so the next item starts in the right place.
                list += LiveStreamingEntity.CREATOR.createFromParcel(parcel)
            }
        },

        ) {
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // A count of zero writes no items, and the constructor then builds an empty list.
        parcel.writeInt(groupInfoVOList.size)
        groupInfoVOList.forEach {
            parcel.writeSerializable(it)
        }
        parcel.writeInt(liveDTOList.size)
        liveDTOList.forEach {
            it.writeToParcel(parcel, 0)
        }
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<SicknessRelatedRes> {
            override fun createFromParcel(parcel: Parcel): SicknessRelatedRes {
                return SicknessRelatedRes(parcel)
            }

            override fun newArray(size: Int): Array<SicknessRelatedRes?> {
                return arrayOfNulls(size)
            }
        }
    }
}
