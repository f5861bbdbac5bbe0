/*
 * Holds one market type entry, with names and images for a first and a second type level, plus an
 * optional list of commodity ids.
 */
package com.renbevan.provider.data.healthy.response

data class MarketFirstTypeRes(
        var firstTypeImg: String,
        var firstTypeName: String,
        var id: Long,
        var secondTypeImg: String,
        var secondTypeName: String,
        var type: Int,
        var commodityIds: List<Long>?
)
