package com.renbevan.provider.data.healthy.response

import android.os.Parcel
import android.os.Parcelable

/**
 * Parcel layout is positional: each nullable number is written as an int flag (0 = null, 1 =
 * present) followed by its value only when present.
 */
data class MedicineUsagePlanRes(
    val planId: Long?,
    val createUserId: Long?,
    val currentDays: Int?,
    val familyId: Long?,
    val medicineCode: String?,
    val medicineInfo: List<MedicineInfo2>?,
    val medicineUser: String?,
    val medicineUserId: Long?,
    val medicineUserImg: String?,
    val planNo: Int?,
    val planStatus: Int?,
    val plannedDays: Int?,
    val totalDrugCount: Int?,
    val startTime: String?,
    val planEndTime: String?
) : Parcelable {

    override fun describeContents(): Int {
        return 0
    }

    /**
     * The write order here must match the read order in createFromParcel exactly; adding, removing
     * or reordering a field on one side only shifts every later read.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        if (planId == null) {
            parcel.writeInt(0) // 写入标志位，表示 planId 是否为 null
        } else {
            parcel.writeInt(1) // 写入标志位，表示 planId 不为 null
            parcel.writeLong(planId)
        }
        if (createUserId == null) {
            parcel.writeInt(0) // 写入标志位，表示 createUserId 是否为 null
        } else {
            parcel.writeInt(1) // 写入标志位，表示 createUserId 不为 null
            parcel.writeLong(createUserId)
        }
        if (currentDays == null) {
            parcel.writeInt(0) // 写入标志位，表示 currentDays 是否为 null
        } else {
            parcel.writeInt(1) // 写入标志位，表示 currentDays 不为 null
            parcel.writeInt(currentDays)
        }
        if (familyId == null) {
            parcel.writeInt(0) // 写入标志位，表示 familyId 是否为 null
        } else {
            parcel.writeInt(1) // 写入标志位，表示 familyId 不为 null
            parcel.writeLong(familyId)
        }
        // Strings carry their own null marker through writeString/readString, so they need no
        // separate flag.
        parcel.writeString(medicineCode)
        if (medicineInfo == null) {
            parcel.writeInt(0) // 写入标志位，表示列表是否为 null
        } else {
            parcel.writeInt(1) // 写入标志位，表示列表不为 null
            // The list is written as flag, count, then each element inline; a null list and an
            // empty list stay distinct (flag 0 versus flag 1 with count 0).
            parcel.writeInt(medicineInfo.size)
            medicineInfo.forEach {
                // Elements are written straight into this parcel with no per-element null marker,
                // so MedicineInfo2 must read back exactly what its writeToParcel writes.
                it.writeToParcel(parcel, 0)
            }
        }
        parcel.writeString(medicineUser)
        if (medicineUserId == null) {
            parcel.writeInt(0) // 写入标志位，表示 medicineUserId 是否为 null
        } else {
            parcel.writeInt(1) // 写入标志位，表示 medicineUserId 不为 null
            parcel.writeLong(medicineUserId)
        }
        parcel.writeString(medicineUserImg)
        if (planNo == null) {
            parcel.writeInt(0) // 写入标志位，表示 planNo 是否为 null
        } else {
            parcel.writeInt(1) // 写入标志位，表示 planNo 不为 null
            parcel.writeInt(planNo)
        }
        if (planStatus == null) {
            parcel.writeInt(0) // 写入标志位，表示 planStatus 是否为 null
        } else {
            parcel.writeInt(1) // 写入标志位，表示 planStatus 不为 null
            parcel.writeInt(planStatus)
        }
        if (plannedDays == null) {
            parcel.writeInt(0) // 写入标志位，表示 plannedDays 是否为 null
        } else {
            parcel.writeInt(1) // 写入标志位，表示 plannedDays 不为 null
            parcel.writeInt(plannedDays)
        }
        if (totalDrugCount == null) {
            parcel.writeInt(0) // 写入标志位，表示 totalDrugCount 是否为 null
        } else {
            parcel.writeInt(1) // 写入标志位，表示 totalDrugCount 不为 null
            parcel.writeInt(totalDrugCount)
        }
        parcel.writeString(startTime)
        parcel.writeString(planEndTime)

    }

    companion object CREATOR : Parcelable.Creator<MedicineUsagePlanRes> {
        override fun createFromParcel(parcel: Parcel): MedicineUsagePlanRes {
            // Any non-zero flag counts as present; a flag of 0 leaves the value unread, so the
            // next read starts at the following field.
            val planId = if (parcel.readInt() != 0) parcel.readLong() else null // 读取标志位，判断 planId 是否为 null
            val createUserId = if (parcel.readInt() != 0) parcel.readLong() else null // 读取标志位，判断 createUserId 是否为 null
            val currentDays = if (parcel.readInt() != 0) parcel.readInt() else null // 读取标志位，判断 currentDays 是否为 null
            val familyId = if (parcel.readInt() != 0) parcel.readLong() else null // 读取标志位，判断 familyId 是否为 null
            val medicineCode = parcel.readString()

            val medicineInfo =
                if (parcel.readInt() != 0) { // 读取标志位，判断列表是否为 null
                    // The count read here drives how many MedicineInfo2 records are consumed; with
                    // count 0 nothing is read and an empty list is returned.
                    val size = parcel.readInt()
                    val list = mutableListOf<MedicineInfo2>()
                    repeat(size) {
                        list.add(MedicineInfo2.CREATOR.createFromParcel(parcel))
                    }
                    list
                } else {
                    null
                }
            val medicineUser = parcel.readString()
            val medicineUserId = if (parcel.readInt() != 0) parcel.readLong() else null // 读取标志位，判断 medicineUserId 是否为 null
            val medicineUserImg = parcel.readString()
            val planNo = if (parcel.readInt() != 0) parcel.readInt() else null // 读取标志位，判断 planNo 是否为 null
            val planStatus = if (parcel.readInt() != 0) parcel.readInt() else null // 读取标志位，判断 planStatus 是否为 null
            val plannedDays = if (parcel.readInt() != 0) parcel.readInt() else null // 读取标志位，判断 plannedDays 是否为 null
            val totalDrugCount = if (parcel.readInt() != 0) parcel.readInt() else null // 读取标志位，判断 totalDrugCount 是否为 null
            val startTime = parcel.readString()
            val planEndTime = parcel.readString()
            return MedicineUsagePlanRes(planId, createUserId, currentDays, familyId, medicineCode, medicineInfo, medicineUser, medicineUserId, medicineUserImg, planNo, planStatus, plannedDays, totalDrugCount, startTime, planEndTime)
        }

        /**
         * Returns an array of nulls for the framework to fill when unparcelling arrays of this
         * type.
         */
        override fun newArray(size: Int): Array<MedicineUsagePlanRes?> {
            return arrayOfNulls(size)
        }
    }
}
