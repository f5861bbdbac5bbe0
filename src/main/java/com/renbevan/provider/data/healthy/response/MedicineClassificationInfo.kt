/*
 * Parcelable model passed between the medicine screens. Several properties are aliases with no
 * storage of their own: each reads and writes another field, so code using either name sees the
 * same value. Parcelize writes only the constructor fields, which is where those values live, so
 * the aliases survive a Parcel round trip.
 */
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
    var coding: String? = null,
    var units: String? = null,
    var usageTimes: String? = null,
    var usageDays: String? = null,
    var timeList: MutableList<MoreTimeData>? = null,
    var selectNum: Int = 1,
    var isSelect: Boolean = false,
    var type: Int? = null,
    var salesName: String? = null
) : Parcelable {

    /** The medicine box (chest) it is in. */
    var medicineChestId: String?
        get() = mcId
        set(value) { mcId = value }

    /** The goods id it is ordered by. */
    var commodityId: String?
        get() = mcmId
        set(value) { mcmId = value }

    /**
     * Another name for imgUrl; setting it changes imgUrl.
     */
    var image: ImageItem?
        get() = imgUrl
        set(value) { imgUrl = value }

    /**
     * Another name for intro; setting it changes intro.
     */
    var indication: String?
        get() = intro
        set(value) { intro = value }

    /** How many are left. */
    var inventory: Int?
        get() = surplus
        set(value) { surplus = value }

    /**
     * Another name for typeName, not for typeCode.
     */
    var typeCodeName: String?
        get() = typeName
        set(value) { typeName = value }

    /**
     * toConversion passes its arguments in constructor order up to timeList, then selectNum;
     * isSelect, type and salesName keep their defaults. For example toConversion(2, ...) gives
     * selectNum 2, isSelect false, and null type and salesName.
     */
    companion object {
        /**
         * A chosen medicine (selectNum of it) from a consultation's recommendation.
         */
        fun toConversion(
            selectNum: Int, id: String?, medicineId: String?, mcId: String?, mcmId: String?,
            medicineName: String?, goodsName: String?, dosageFormat: String?, pharmacopoeia: Int?,
            medicineType: Int?, imgUrl: ImageItem?, intro: String?, partnerPrice: Long?,
            mallCrossedPrice: Long?, mallPrice: Long?, effective: String?, surplus: Int?,
            typeName: String?, typeCode: String?, coding: String?, units: String?,
            usageTimes: String?, usageDays: String?, timeList: MutableList<MoreTimeData>?
        ) = MedicineClassificationInfo(
            id, medicineId, mcId, mcmId, medicineName, goodsName, dosageFormat, pharmacopoeia,
            medicineType, imgUrl, intro, partnerPrice, mallCrossedPrice, mallPrice, effective,
            surplus, typeName, typeCode, coding, units, usageTimes, usageDays, timeList,
            selectNum
        )
    }
}
