package com.renbevan.provider.data.healthy.response

/**
 * @param money 代付金额
 * @param orderNum 代付订单编号
 * @param type 购药方式
 * @param createTime 代付时间
 */
data class PrescriptionHelpPayRes(
    // 代付时间
    val createTime: String? = null,
    // 代付金额
    val money: Long? = null,
    // 代付订单编号
    val orderNum: String? = null,
    // 购药方式
    val type: Int? = null,
)
