/*
 * Holds a response pairing medicine entries with type entries, each type carrying a count and an
 * optional code.
 */
package com.renbevan.provider.data.healthy.response

data class MedicineChangeTypeListRes(
    var medicineList: List<MedicineList>,

    var typeList: List<TypeList>
) {
    /**
     * Only isReplace and backCommodityId have defaults, false and null, so every other field must
     * be passed when building an entry.
     */
    data class MedicineList(
        var isReplace: Boolean = false,
        var coding: String?,
        var commodityId: Long?,
        var dosageFormat: String?,
        var file: File?,
        var image: Image?,
        var indication: String?,
        var location: String?,
        var medicineType: Int?,
        var partnerPrice: Int?,
        var salesName: String?,
        var status: Int?,
        var typeCode: String?,
        var typeCodeName: String?,
        var units: String?,
        var backCommodityId: Long? = null
    ) {
        data class File(
            var length: Int,
            var name: String,
            var url: String
        )

        /**
         * Unlike File, length here may be null.
         */
        data class Image(
            var length: Int?,
            var name: String,
            var url: String
        )
    }

    data class TypeList(
        var count: Int,
        var typeCode: String?,
        var typeName: String
    )
}
