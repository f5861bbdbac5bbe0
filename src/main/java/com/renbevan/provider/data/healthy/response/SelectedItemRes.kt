/*
 * Holds one order record with its payment, refund and delivery fields, together with a mutable
 * list of its line items as nested Items values.
 */
package com.renbevan.provider.data.healthy.response

/**
 * Every property is a non-null var with no default, so a caller must supply each one to build it
 * and may change any later; freightAmount and totalAmount are Float, while other amounts such as
 * payAmount and refundAmount are String, and paychannel and payChannel are two separate
 * properties.
 */
data class SelectedItemRes (
    var paychannel: String,
    var address: String,
    var areaId: String,
    var cancelTime: String,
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
    var freightAmount:Float,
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
    var payTime: String,
    var recipieTime: String,
    var refundAmount: String,
    var refundChannel: String,
    var refundImg: String,
    var serialNumber: String,
    var status: String,
    var statusName: String,
    var thirdpartyNum: String,
    var totalAmount:Float,
    var type: String,
    var userName: String,
    var userTel: String,

    var items: MutableList<Items>
) {
    /**
     * Each line item keeps its price, number and totalAmount as String, so any arithmetic on them
     * needs parsing first; equals, hashCode and copy come from the data class.
     */
    data class Items  (
        var commodityId: String, // 商品id
        var id: String,
        var imgUrl: String,
        var medicineChestNum: String,
        var number: String, // 商品数量
        var orderId: String, // 订单id
        var price: String, // 商品单价
        var productName: String, // 商品名称
        var salesName: String, // 厂家名称
        var totalAmount: String, // 商品合计
        var type: String // 订单项类型

    )
}
