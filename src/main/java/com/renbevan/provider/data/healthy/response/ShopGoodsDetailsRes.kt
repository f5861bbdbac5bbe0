/*
 * Holds one goods record as a mutable data class in which every field is non-null and ends in a
 * list of nested property entries. Because it is a data class, equals, hashCode and copy use every
 * constructor field, including the lists.
 */
package com.renbevan.provider.data.healthy.response

/**
 * Prices and freight are Long, while stock and sales counts are Int. The lists are read-only List
 * types, so changing one means assigning a new list to its var.
 */
data class ShopGoodsDetailsRes(
    var commodityId: String,
    var commodityName: String,
    var commodityType: Int,
    var expireTime: String,
    var firstType: String,
    var firstTypeCode: String,
    var firstTypeIcon: String,
    var freightPrice: Long,
    var freightType: Int,
    var headImgUrl: String,
    var inSales: Boolean,
    var lockStock: Int,
    var crossPrice: Long,
    var number: Int,
    var providerId: String,
    var providerName: String,
    var recommendType: String,
    var recommendTypeCode: String,
    var salesNum: Int,
    var salesPrice: Long,
    var secondType: String,
    var secondTypeCode: String,
    var secondTypeIcon: String,
    var status: Int,
    var stock: Int,
    var subtitle: String,
    var templateName: String,
    var updateTime: String,
    var userId: String,
    var videoUrl: String,
    var couponCode: List<String>,
    var detailImgUrl: List<String>,
    var introductionImgUrl: List<String>,
    var lockCouponCode: List<String>,
    var properties: List<Properties>
) {
    /**
     * Each entry pairs a name with a String value plus Int limit and type fields, and compares
     * equal only when all four match.
     */
    data class Properties(
        var limit: Int,
        var name: String,
        var type: Int,
        var value: String
    )
}
