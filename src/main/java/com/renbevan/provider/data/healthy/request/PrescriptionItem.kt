package com.renbevan.provider.data.healthy.request

/**
 * Prices are Long while amount, orderNum and quantity are String; callers must parse those strings
 * before doing arithmetic. Every field is nullable and defaults to null, so absent values stay
 * null.
 */
data class PrescriptionItem(
    var headImgUrl: String? = null, //String  商品图片路径
    var amount: String? = null, //string  药品金额
    var factory: String? = null, //String  厂家
    var goodsName: String? = null, //String  商品名称
    var orderNum: String? = null, //string  购买份数
    var quantity: String? = null, //String  使用数量
    var ratio: Int? = null, //Int  每日次数
    var salePrice: Long? = null, //Long  销售价格
    var skuCode: String? = null, //String  物料编码

    var specification: String? = null, //String  规格
    var channelCommodityId: String? = null, //String  通道ID
    var channelCommodityNo: String? = null, //String  通道编码
    var skuId: String? = null, //String  skuID
    var costPrice: Long? = null, //Long 成本价
    var marketPrice: Long? = null, //Long 市场价
    var price: Long? = null, //Long 价格

    var weight: Double? = null, //重量
    var unit: String? = null, //单位
)
