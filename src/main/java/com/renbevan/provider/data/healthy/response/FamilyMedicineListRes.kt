/*
 * Parcelable record of one medicine in a family's list, with every field nullable and mutable.
 */
package com.renbevan.provider.data.healthy.response

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

@Parcelize
data class FamilyMedicineListRes(
        /**
         * 过期（药品有效期）
         */
        var expirationDate: String?,
        /**
         * 图片链接
         */
        var frontImg: String?,
        /**
         * ID
         */
        var id: String?,
        /**
         * 适应症
         */
        var indication: String?,
        /**
         * 药品名称
         */
        var medicineName: String?,
        /**
         * 药品编号
         */
        var medicineNum: String?,
        /**
         * 类型
         */
        var type: String?,
        /**
         * 用量单位
         */
        var unit: String?,
        /**
         * 类型
         */
        var genre: String?
) : Parcelable
