/*
 * Holds the data for an order-creation request: order, payer, recipient, delivery and amount
 * fields, plus a list of line items. Each scalar field defaults to an empty string (isGuardian to
 * false) and items defaults to null, so a caller can build it with no arguments and set only what
 * it needs. Amounts and times stay strings, so no numeric or date parsing happens here.
 */
package com.renbevan.provider.data.healthy.request

/**
 * As a data class, its equals, hashCode and copy use every constructor property, including the
 * items list.
 */
data class CreateOrderReq(
    var planId: String? = "",
    var address: String? = "",
    var areaId: String? = "",
    var category: String? = "",
    var channel: String? = "", // 交易渠道
    var cityId: String? = "",
    var colAccount: String? = "",
    var createId: String? = "",
    var createIdentity: String? = "",
    var createName: String? = "",
    var createTime: String? = "",  // 创建时间
    var decreaseAmount: String? = "",  // 减少金额
    var deliveryTime: String? = "", // 配送时间
    var familyId: String? = "",
    var freightAmount: String? = "",
    var freightTemplate: String? = "", // 配送方式
    var giveId: String? = "", // 受赠人id
    var giveIdentity: String? = "", // 受赠人角色id
    var isGuardian: Boolean? = false,
    var medicineChestNum: String? = "", // 药匣编号
    var orderNum: String? = "",
    var orderTypeCode: String? = "",
    var parentId: String? = "",  // 家属userId
    var partenerName: String? = "",
    var payAmount: String? = "",  // 支付总额
    var payChannel: String? = "",  // 支付渠道
    var payChannelName: String? = "",  // 支付渠道名称
    var payId: String? = "",
    var payMethod: String? = "", // 付款方式
    var recipieTime: String? = "", // 取件时间
    var refundAmount: String? = "",
    var refundChannel: String? = "",
    var refundImg: String? = "",
    var serialNumber: String? = "",
    var status: String? = "",
    var statusName: String? = "",
    var thirdpartyNum: String? = "",
    var totalAmount: String? = "", // 总额
    var type: String? = "",
    var userName: String? = "",
    var userTel: String? = "",
    var items: List<Items>? = null
){
    // Unlike the outer fields, every item property except imgUrl is non-null with no default, so
    // each item must be built with all of them supplied.
    data class Items(
        var commodityId: String,
        var id: String,
        var imgUrl: String? = "",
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
