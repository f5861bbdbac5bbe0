package com.renbevan.provider.data.healthy.response

/**
 * 商品状态
 */
data class CheckStatusRes(
        /**
         * 判断商品是否已经被添加
         */
        var status: Int,

        /**
         * 已经存在了的商品id
         */
        var commodityIds: List<String>
)
