package com.renbevan.provider.data.healthy.response

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

/**
 * 用药选择项: one medicine as the medicine box, search and order screens show and pass it on, with
 * its dosage (usageDays times a day, usageTimes units each time), reminder times and how many are
 * chosen. Prices in cents; medicineType tells box, self-stored and shop medicines apart.
 */
@Parcelize
data class MedicineClassificationInfo(
    var id: String? = null,
    var medicineId: String? = null,
    var mcId: String? = null,
    var mcmId: String? = null,
    var medicineName: String? = null,
    var goodsName: String? = null,
    var dosageFormat: String? = null,
    var pharmacopoeia: Int? = null,
    var medicineType: Int? = null,
    var imgUrl: ImageItem? = null,
    var intro: String? = null,
    var partnerPrice: Long? = null,
    var mallCrossedPrice: Long? = null,
    var mallPrice: Long? = null,
    var effective: String? = null,
    var surplus: Int? = null,
    var typeName: String? = null,
    var typeCode: String? = null,
    var typeCodeName: String? = null,
    var units: String? = null,
    var usageTimes: String? = null,
    var usageDays: String? = null,
    var timeList: MutableList<MoreTimeData>? = null,
    var selectNum: Int = 1,
    var isSelect: Boolean = false,
    var type: Int? = null,
    var medicineChestId: String? = null,
    var commodityId: String? = null,
    var salesName: String? = null,
    var image: ImageItem? = null,
    var indication: String? = null,
    var inventory: Int? = null,
    var coding: String? = null
) : Parcelable {

    companion object {
        /**
         * A chosen medicine (selectNum of it) from a consultation's recommendation.
         */
        fun toConversion(
            selectNum: Int, id: String?, medicineId: String?, mcId: String?, mcmId: String?,
            medicineName: String?, goodsName: String?, dosageFormat: String?, pharmacopoeia: Int?,
            medicineType: Int?, imgUrl: ImageItem?, intro: String?, partnerPrice: Long?,
            mallCrossedPrice: Long?, mallPrice: Long?, effective: String?, surplus: Int?,
            typeName: String?, typeCode: String?, typeCodeName: String?, units: String?,
            usageTimes: String?, usageDays: String?, timeList: MutableList<MoreTimeData>?
        ) = MedicineClassificationInfo(
            id, medicineId, mcId, mcmId, medicineName, goodsName, dosageFormat, pharmacopoeia,
            medicineType, imgUrl, intro, partnerPrice, mallCrossedPrice, mallPrice, effective,
            surplus, typeName, typeCode, typeCodeName, units, usageTimes, usageDays, timeList,
            selectNum
        )
    }
}
