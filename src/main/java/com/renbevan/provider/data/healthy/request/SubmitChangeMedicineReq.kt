/*
 * Holds a medicine chest change record as request data, with the chest number, partner, status,
 * timestamps kept as strings, and a list of item entries. Every field is a nullable var, so a
 * caller may leave any value unset or change it after construction.
 */
package com.renbevan.provider.data.healthy.request

data class SubmitChangeMedicineReq(
    var count: Int?,
    var createTime: String?,
    var finishTime: String?,
    var id: Int?,
    var medicineChestNo: String?,
    var partnerName: String?,
    var receiveTime: String?,
    var status: Int?,
    var itemVOS: List<ItemVOS>?
) {
    /**
     * Each item pairs a back commodity with a target commodity, both given by id, image, name and
     * subtitle, plus one location string.
     */
    data class ItemVOS(
        var backCommodityId: Long?,
        var backCommodityImg: String?,
        var backCommodityName: String?,
        var backCommoditySubtitle: String?,
        var location: String?,
        var targetCommodityId: Long?,
        var targetCommodityImg: String?,
        var targetCommodityName: String?,
        var targetCommoditySubtitle: String?
    )
}
