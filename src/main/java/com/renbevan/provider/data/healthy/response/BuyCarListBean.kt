/*
 * Describes one page of cart entries: paging counts wrap a list of Data items, each with prices,
 * counts and an optional image.
 */
package com.renbevan.provider.data.healthy.response

import java.io.Serializable

/**
 * Every nested class is also Serializable, so the whole page can be serialized together.
 */
data class BuyCarListBean(
    var pageNum: Int,
    var pageSize: Int,
    var totalNum: Int,
    var list: List<Data>
) : Serializable {
    /**
     * isSelected is the only field with a default (false), so it is the only one callers may omit.
     */
    data class Data(
        var isSelected : Boolean = false,
        var commodityId: String,
        var headImg: String,
        var headImgUrl: HeadImgUrl?,
        var mallCrossedPrice: Float,
        var mallPrice: Float,
        var number: Long,
        var productNum: Long,
        var salesName: String,
        var shoppingCartId: String,
        var status: Long,
        var type: Long
    ) : Serializable {
        /**
         * All three fields are nullable, and Data may hold no HeadImgUrl at all.
         */
        data class HeadImgUrl(
            var length: Long?,
            var name: String?,
            var url: String?
        ) : Serializable
    }
}
