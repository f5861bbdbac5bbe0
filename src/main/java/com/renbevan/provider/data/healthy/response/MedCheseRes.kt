/*
 * Holds one record of address, payment, refund, delivery and status values plus a list of line
 * items, as plain mutable data with no logic of its own.
 */
package com.renbevan.provider.data.healthy.response

/**
 * Every property is non-null with no default, so each must be passed when constructing. Amounts
 * are Strings except freightAmount, a Float, so arithmetic needs parsing first.
 */
data class MedCheseRes(
    var address: String,
    var areaId: String,
    var category: String,
    var channel: String,
    var cityId: String,
    var colAccount: String,
    var createId: String,
    var createIdentity: String,
    var createName: String,
    var createTime: String,
    var decreaseAmount: String,
    var deliveryTime: String,
    var familyId: String,
    var freightAmount: Float,
    var freightTemplate: String,
    var giveId: String,
    var giveIdentity: String,
    var isGuardian: Boolean,
    var medicineChestNum: String,
    var orderNum: String,
    var orderTypeCode: String,
    var orderTypeEnum: String,
    var parentId: String,
    var partenerName: String,
    var payAmount: String,
    var payChannel: String,
    var payChannelName: String,
    var payId: String,
    var payMethod: String,
    var recipieTime: String,
    var refundAmount: String,
    var refundChannel: String,
    var refundImg: String,
    var serialNumber: String,
    var status: String,
    var statusName: String,
    var thirdpartyNum: String,
    var totalAmount: String,
    var type: String,
    var userName: String,
    var userTel: String,
    var items: List<Items>
) {
    /**
     * Declared without inner, so an item keeps no reference to its enclosing record. Its number
     * and price are Strings and must be parsed before use in arithmetic.
     */
    data class Items(
        var commodityId: String,
        var id: String,
        var imgUrl: String,
        var medicineChestNum: String,
        var number: String,
        var orderId: String,
        var price: String,
        var productName: String,
        var salesName: String,
        var totalAmount: String,
        var type: String
    )
}
