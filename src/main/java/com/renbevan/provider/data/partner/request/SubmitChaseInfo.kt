/*
 * Holds a customer's address, name, phone, contract photo URLs and order id; only id is nullable
 * and reassignable.
 */
package com.renbevan.provider.data.partner.request

data class SubmitChaseInfo(
    /**
     * 客户详细地址
     */
    val address: String,
    /**
     * 合同照片
     */
    val agreementImgUrls: String,
    /**
     * 用户ID
     */
    var id: String?,
    /**
     * 客户姓名
     */
    val name: String,
    /**
     * 订单ID
     */
    val orderId: String,
    /**
     * 客户电话
     */
    val tel: String
)
