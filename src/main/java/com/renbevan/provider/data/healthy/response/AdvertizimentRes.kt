/*
 * Holds one advertisement record, with its display and jump settings and lists of local and
 * network images, and flattens it into an Android Parcel so it can pass between components.
 * writeToParcel writes the fields in a fixed order. The Parcel constructor reads them back in that
 * same order. The platform uses CREATOR to rebuild single objects and arrays.
 */
package com.renbevan.provider.data.healthy.response

import android.os.Parcel
import android.os.Parcelable

data class AdvertizimentRes(
	var advertType: Int,
	var contentName: String?,
	var contentType: Int,
	var id: String?,
	var imgType: Int,
	var isAddress: Int,
	var isFrequency: Int,
	var isTime: Int,
	var jumpAddress: String?,
	var showFrequency: Int,
	var showTime: Int,
	var timeInterval: Int,
	var updateTime: String?,
	var localImg: MutableList<LocalImg>?,
	var networkImg: MutableList<NetworkImg>?,
	var isShow: String?
): Parcelable {
	/**
	 * Each read must match the type and position of the matching write in writeToParcel, or every
	 * later field is read from the wrong bytes.
	 */
	constructor(parcel: Parcel) : this(
		parcel.readInt(),
		parcel.readString(),
		parcel.readInt(),
		parcel.readString(),
		parcel.readInt(),
		parcel.readInt(),
		parcel.readInt(),
		parcel.readInt(),
		parcel.readString(),
		parcel.readInt(),
		parcel.readInt(),
		parcel.readInt(),
		parcel.readString(),
		parcel.createTypedArrayList(LocalImg.CREATOR),
		parcel.createTypedArrayList(NetworkImg.CREATOR),
		parcel.readString()
	)

	override fun writeToParcel(parcel: Parcel, flags: Int) {
		parcel.writeInt(advertType)
		parcel.writeString(contentName)
		parcel.writeInt(contentType)
		parcel.writeString(id)
		parcel.writeInt(imgType)
		parcel.writeInt(isAddress)
		parcel.writeInt(isFrequency)
		parcel.writeInt(isTime)
		parcel.writeString(jumpAddress)
		parcel.writeInt(showFrequency)
		parcel.writeInt(showTime)
		parcel.writeInt(timeInterval)
		parcel.writeString(updateTime)
		// A null list is written as a marker, and createTypedArrayList returns null for it, so
		// null and empty lists stay distinct.
		parcel.writeTypedList(localImg)
		parcel.writeTypedList(networkImg)
		parcel.writeString(isShow)
	}

	/**
	 * Returns 0 because no field holds a file descriptor.
	 */
	override fun describeContents(): Int {
		return 0
	}

	companion object CREATOR : Parcelable.Creator<AdvertizimentRes> {
		override fun createFromParcel(parcel: Parcel): AdvertizimentRes {
			return AdvertizimentRes(parcel)
		}

		override fun newArray(size: Int): Array<AdvertizimentRes?> {
			return arrayOfNulls(size)
		}
	}
}
