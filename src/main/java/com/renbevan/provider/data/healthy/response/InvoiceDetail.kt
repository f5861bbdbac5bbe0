package com.renbevan.provider.data.healthy.response

/**
 * 发票详情
 */
data class InvoiceDetail(
    //收件地址
    var address: String,
    //开票发票总金额
    var aggregateAmount: String,
    //发票申请人id
    var applicantId: String,
    //申请时间
    var createTime: String,
    var id: String,
    //发票内容
    var invoiceContent: String,
    //发票抬头
    var invoiceTitle: String,
    //发票类型
    var invoiceType: Int,
    //订单号
    var orderNum: String,
    //纳税人识别号
    var taxFileNumber: String,
    var invoiceItem: List<InvoiceItem>,
    var invoiceOrderDTOS: List<InvoiceOrderDTOS>
) {
    //商品项目数据
    data class InvoiceItem(var commodityNum: Int, var createId: String, var orderNum: String, var payAmount: Int, var totalAmount: Int)

    //发票订单列表数据
    data class InvoiceOrderDTOS(var id: String, var invoiceId: String, var orderId: String)
}
