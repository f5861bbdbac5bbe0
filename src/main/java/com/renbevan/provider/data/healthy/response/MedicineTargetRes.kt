/*
 * Models one page of a medicine listing: paging counts plus a mutable list of entries, each with
 * ids, prices, maker, image and sales channels, all declared non-null.
 */
package com.renbevan.provider.data.healthy.response

data class MedicineTargetRes(
    var pageNum: Int,
    var pageSize: Int,
    var totalNum: Int,
    var list: MutableList<DataList>,
) {
    /**
     * Prices use mixed types: mallPrice and mallCrossedPrice are Int while partnerPrice is Float.
     */
    data class DataList(
        var commodityId: Long,
        var dosageFormat : String,
        var id: Long,
        var image: Image,
        var indication: String,
        var mallCrossedPrice: Int,
        var mallPrice: Int,
        var manufacturer: String,
        var materialsId: Long,
        var partnerPrice: Float,
        var salesName: String,
        var status: Boolean,
        var typeCode: String,
        var utils: String,
        var channel: MutableList<String>
    ) {
        data class Image(
            var length: Int,
            var name: String,
            var url: String
        )
    }
}
