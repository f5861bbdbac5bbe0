package com.renbevan.provider.data.healthy.response

import java.io.Serializable

/*
  商品类型
 */
data class RechargrGoodRes(
    var commodityName: String, //商品名称
    var id: String,
    var salePrice: Long,
    var times: Int,
    var isSelect: Boolean = false
) : Serializable
