package com.renbevan.provider.data.partner.response

/**
 * 服务商-订单详情
 */
data class ServiceOrderDetailRes (
    var address: String, //地址
    var agreementImgUrls: String, //购买协议图片地址
    var area: String, //区域
    var finishTime: String, //完成时间
    var kitId: String, //商品ID
    var operationPartner: String, //运营商
    var orderId: String, //订单号
    var paymentMethod: Int, //支付方式
    var paymentMoney: Int, //应收金额
    var paymentTime: String, //回款时间
    var purchaserName: String, //客户姓名
    var purchaserTel: String, //客户电话
    var remarks: String, //订单备注
    var transactionalNumber: String, //流水号
)
