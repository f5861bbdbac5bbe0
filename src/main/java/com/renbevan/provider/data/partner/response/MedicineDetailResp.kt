package com.renbevan.provider.data.partner.response

import java.io.Serializable

/**
 * 药箱详情
 */
data class MedicineDetailResp(
    /**
     * 药箱名称
     */
    var kitName: String,
    /**
     * 型号
     */
    var model: String,
    /**
     * 尺寸大小
     */
    var screenSize: String,
    /**
     * 序列号
     */
    var serialNum: String,
    /**
     * 内存
     */
    var memorySize: String,
    /**
     * 备注
     */
    var remarks: String? = "",
    /**
     * 支付ID
     */
    var paymentId: String? = "",
    /**
     * 支付金额
     */
    var paymentMoney: String? = "",
    /**
     * 药箱ID
     */
    var kitId: String? = "",
) : Serializable
