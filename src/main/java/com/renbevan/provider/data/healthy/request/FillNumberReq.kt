package com.renbevan.provider.data.healthy.request

/**
 * After-sale info submission; payAmount is a Long, so amounts travel as whole numbers, not
 * decimals.
 */
data class FillNumberReq(

    var address: String, // 联系地址
    var afterSaleNum: String, //售后订单号
    var createTime: String, // 创建时间
    var customerAfterSalesIntention:Int, // 顾客售后意向
    var payAmount: Long, // 支付金额
    var shipmentNumber: String, // 发货单号
    var status: Int, // 售后状态
    var userName: String, // 提交信息的姓名
    var userTel: String, // 提交信息的手机

    var items: List<Items>,

) {
    /**
     * One purchased commodity in the after-sale request; price is a Long.
     */
    data class Items(
        var commodityId: String, // 商品id
        var imgUrl: String, // 商品图片
        var number: Int, // 购买数量
        var price: Long, // 商品价格
        var salesName: String, // 商品名称

    )
}
