/*
 * CircleDetailRes holds the details of one circle and makes them Parcelable by hand. writeToParcel
 * writes each field in a fixed order, and the private constructor reads them back in that same
 * order. Nullable values and lists are framed with a leading int flag or size. Meal and image
 * entries go through their own Parcelable code, while members go through Java serialization.
 * createdAt is not written, so a copy read from a parcel always has it at 0.
 */
package com.renbevan.provider.data.healthy.response

import android.os.Parcel
import android.os.Parcelable
import java.util.ArrayList

/**
 * 圈子详情
 */
data class CircleDetailRes(
    var backImgUrl: String? = null,
    val announcement: String?,
    val count: Long,
    val createImUserId: String,
    val createName: String?,
    val createUrl: String?,
    val groupId: Long,
    val groupIdIm: String,
    val groupIntroduce: String,
    val groupLabel: List<String>,
    val groupLabelStr: String,
    val groupName: String,
    val groupPeopleNum: Int,
    val groupUrl: String,
    /**
     * 圈子是否加入了
     */
    var haveJoin: Boolean,
    /**
     * 入群费用
     */
    val inGroupCost: Long?,
    /**
     * 介绍图片
     */
    val introduceImg: List<UrlRes>?,
    val isLive: String?,
    /**
     * 套餐列表
     */
    val mealList: List<MealRes>,
    /**
     * 群聊成员列表
     */
    val memberList: List<MemberBaseBean>,
    /**
     * 是否开启入群审批
     */
    val needApproval: Int,
    val notice: String?,
    val expireTime: String?,
    val paymentInstructions: String?,
    val profession: String?,
    val type: Int,
    val videoUrl: String?,
    /**
     * 视频图片路径
     */
    val videoImgUrl: String?,
    val videoCount: Int,
    /**
     * 圈子审核状态
     */
    val status: Int,
    val managerCount: Int
) : Parcelable {
    /**
     * When the circle was created, in epoch milliseconds, as the server sends it; not parcelled.
     */
    var createdAt: Long = 0

    /**
     * Rebuilds the object with one read per constructor argument, in exactly the order
     * writeToParcel writes them. Any change to field order, type or count must be made in both
     * places, or every later field is read from the wrong position. A null read for a string
     * marked with !! throws here.
     */
    private constructor(parcel: Parcel) : this(
        parcel.readString(),
        parcel.readString(),
        parcel.readLong(),
        parcel.readString()!!,
        parcel.readString(),
        parcel.readString(),
        parcel.readLong(),
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.createStringArrayList()!!,
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readInt(),
        parcel.readString()!!,
        parcel.readInt() != 0,
        if (parcel.readInt() != 0) parcel.readLong() else null,
        if (parcel.readInt() != 0) ArrayList<UrlRes>().apply {
            // Reached only when the flag int is non-zero. The next int is the entry count,
            // followed by that many UrlRes records; for example, flag 1, size 2, then two records.
            repeat(parcel.readInt()) {
                add(UrlRes.CREATOR.createFromParcel(parcel))
            }
        } else null,
        parcel.readString(),
        ArrayList<MealRes>().apply {
            // mealList has no presence flag, only a size then the records, so an empty list is
            // written as a single 0.
            repeat(parcel.readInt()) {
                add(MealRes.CREATOR.createFromParcel(parcel))
            }
        },
        ArrayList<MemberBaseBean>().apply {
            repeat(parcel.readInt()) {
                // Each member was written with writeSerializable, so it is read back with
                // readSerializable and cast.
                add(parcel.readSerializable() as MemberBaseBean)
            }
        },
        parcel.readInt(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readInt(),
        parcel.readString(),
        parcel.readString(),
        parcel.readInt(),
        parcel.readInt(),
        parcel.readInt()
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(backImgUrl)
        parcel.writeString(announcement)
        parcel.writeLong(count)
        parcel.writeString(createImUserId)
        parcel.writeString(createName)
        parcel.writeString(createUrl)
        parcel.writeLong(groupId)
        parcel.writeString(groupIdIm)
        parcel.writeString(groupIntroduce)
        parcel.writeStringList(groupLabel)
        parcel.writeString(groupLabelStr)
        parcel.writeString(groupName)
        parcel.writeInt(groupPeopleNum)
        parcel.writeString(groupUrl)
        parcel.writeInt(if (haveJoin) 1 else 0)
        // A nullable Long is written as a presence int followed by the value: 500 becomes 1 then
        // 500, while null becomes just 0. This matches the constructor's check on readInt.
        inGroupCost?.also {
            parcel.writeInt(1)
            parcel.writeLong(it)
        } ?: let {
            parcel.writeInt(0)
        }
        // The nullable image list uses the same flag scheme, with its size written after the flag.
        // Flags value 0 is passed to each entry's writeToParcel.
        introduceImg?.also {
            parcel.writeInt(1)
            parcel.writeInt(it.size)
            it.forEach { u ->
                u.writeToParcel(parcel, 0)
            }
        } ?: let {
            parcel.writeInt(0)
        }
        parcel.writeString(isLive)
        parcel.writeInt(mealList.size)
        mealList.forEach {
            it.writeToParcel(parcel, 0)
        }
        // Members are written through Java serialization rather than Parcelable, one object per
        // entry after the count.
        parcel.writeInt(memberList.size)
        memberList.forEach {
            parcel.writeSerializable(it)
        }
        parcel.writeInt(needApproval)
        parcel.writeString(notice)
        parcel.writeString(expireTime)
        parcel.writeString(paymentInstructions)
        parcel.writeString(profession)
        parcel.writeInt(type)
        parcel.writeString(videoUrl)
        parcel.writeString(videoImgUrl)
        parcel.writeInt(videoCount)
        parcel.writeInt(status)
        parcel.writeInt(managerCount)
    }

    /**
     * Returns 0 because no special objects such as file descriptors are flagged for this parcel.
     */
    override fun describeContents(): Int {
        return 0
    }

    /**
     * This is the creator that the Parcelable framework uses to rebuild instances through the
     * private constructor.
     */
    companion object CREATOR : Parcelable.Creator<CircleDetailRes> {
        override fun createFromParcel(parcel: Parcel): CircleDetailRes {
            return CircleDetailRes(parcel)
        }

        /**
         * Returns an array of nulls that the caller fills in.
         */
        override fun newArray(size: Int): Array<CircleDetailRes?> {
            return arrayOfNulls(size)
        }
    }
}
