/*
 * Holds one invoice or order record with its line items as a plain value type, so that the whole
 * record can go through Java serialization in one piece.
 */
package com.renbevan.provider.data.healthy.response

import java.io.Serializable

/**
 * Only isSelected has a default, so every other field must be passed when building one. Because it
 * is a data class, isSelected takes part in equals and hashCode, so toggling it makes two
 * otherwise equal records compare unequal.
 */
data class InvoiceRes(
    var isSelected: Boolean = false,
    var address: String,
    var areaId: String,
    var category: Int,
    var channel: Int,
    var cityId: String,
    var code: String,
    var colAccount: String,
    var createId: String,
    var createIdentity: Int,
    var createName: String,
    var createTime: String,
    var decreaseAmount: String,
    var deliveryTime: String,
    var familyId: String,
    var freightAmount: Int,
    var freightTemplate: String,
    var giveId: String,
    var giveIdentity: Int,
    var id: String,
    var isGuardian: Boolean,
    var medicineChestNum: String,
    var orderNum: String,
    var orderTypeCode: Int,
    var orderTypeEnum: String,
    var parentId: String,
    var partenerName: String,
    var payAmount: Long,
    var payChannel: Int,
    var payChannelName: String,
    var payId: String,
    var payMethod: Int,
    var payMethodName: Int,
    var payTime: String,
    var recipieTime: String,
    var refundAmount: Int,
    var refundChannel: String,
    var refundImg: String,
    var serialNumber: String,
    var shipmentNumber: String,
    var status: Int,
    var statusName: String,
    var thirdpartyNum: String,
    var totalAmount: Long,
    var type: Int,
    var userName: String,
    var userTel: String,
    var items: List<Items>,
) : Serializable {
    /**
     * Items also implements Serializable, because serializing the outer record writes out the
     * items list too, and a non-serializable element would make that fail.
     */
    data class Items(
        var commodityId: String,
        var id: String,
        var imgUrl: String,
        var number: Int,
        var orderId: String,
        var price: Int,
        var salesName: String,
        var type: Int
    ) : Serializable
}
