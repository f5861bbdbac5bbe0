/*
 * Moves one activity commodity through an Android Parcel: writeToParcel writes the fields in a
 * fixed order, and CREATOR reads them back in that same order. The nullable headImgUrl and
 * detailUrl each get an int flag first, 1 when present and 0 when null. The list also gets its
 * size before its elements, and each UrlRes writes and reads itself.
 */
package com.renbevan.provider.data.healthy.response

import android.os.Parcel
import android.os.Parcelable

data class ActivityCommoditiesRes (
	var commodityId:Long,
	var headImgUrl:UrlRes?,
	var name:String?,
	var price:Long,
	var salesNum:Int,
	var stock:Long,
	var type:Int,
	var detailUrl:List<UrlRes>?):Parcelable{

	override fun describeContents(): Int {
		return 0
	}

	override fun writeToParcel(parcel: Parcel, flags: Int) {
		parcel.run {
			writeLong(commodityId)
			if (headImgUrl!=null){
				writeInt(1)
				headImgUrl?.writeToParcel(parcel,0)
			}else{
				writeInt(0)
			}
			writeString(name)
			writeLong(price)
			writeInt(salesNum)
			writeLong(stock)
			writeInt(type)
			if (detailUrl!=null){
				writeInt(1)
				writeInt(detailUrl!!.size)
				for (element in detailUrl!!) {
					element.writeToParcel(parcel,0)
				}
			}else{
				writeInt(0)
			}
		}
	}

	companion object CREATOR : Parcelable.Creator<ActivityCommoditiesRes> {
		override fun createFromParcel(parcel: Parcel): ActivityCommoditiesRes {
			// The reads here must match the order in writeToParcel exactly; changing one side
			// shifts every later field.
			val activityCommoditiesRes = ActivityCommoditiesRes(
				commodityId=parcel.readLong(),
				headImgUrl = if (parcel.readInt()!=0){ UrlRes.CREATOR.createFromParcel(parcel)}else null,
				name=parcel.readString(),
				price = parcel.readLong(),
				salesNum= parcel.readInt(),
				stock = parcel.readLong(),
				type= parcel.readInt(),
				detailUrl = if (parcel.readInt()!=0){
					// For example, a flag of 1, then a size of 2, then two UrlRes entries gives a
					// two-item list.
					val listSize = parcel.readInt()
					val list = ArrayList<UrlRes>(listSize)
					for (item in 0 until listSize){
						list.add(UrlRes.CREATOR.createFromParcel(parcel))
					}
					list
				}else null
			)
			return activityCommoditiesRes
		}

		override fun newArray(size: Int): Array<ActivityCommoditiesRes?> {
			return arrayOfNulls(size)
		}
	}


}
