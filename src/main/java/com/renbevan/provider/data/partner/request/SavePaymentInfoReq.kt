package com.renbevan.provider.data.partner.request

/**
 * Every field is nullable and defaults to null, so the no-argument constructor is allowed and any
 * field may go unset.
 */
data class SavePaymentInfoReq(
    //商品id
    var kitId: String?=null,
    //商品名称
    var kitName:String?=null,
    //型号
    var model:String?=null,
    //支付渠道
    var paymentChannel:Int?=null,
    //支付流水号
    var paymentId:String?=null,
    //支付金额
    var paymentMoney:Int?=null,
    //备注
    var remarks:String?=null,
    //设备编号
    var serialNumber:String?=null,
)
