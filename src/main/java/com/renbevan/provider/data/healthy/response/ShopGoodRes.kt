/*
 * Holds one shop commodity record as a mutable, Java-serializable data class, with a nested
 * Serializable property type so the whole object, including its list of properties, can be
 * serialized together.
 */
package com.renbevan.provider.data.healthy.response

import java.io.Serializable

/**
 * Generated equals, hashCode and copy cover every constructor property, including isSelect and
 * isValid, so toggling selection changes equality; only those two flags have defaults, so every
 * other value must be passed when constructing.
 */
data class ShopGoodRes (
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
        var number: Long,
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
        var properties: List<Properties>,
        var isSelect: Boolean = false,
        var isValid: Boolean = true,

        var isDelete: String,                  //是否删除
        var costPrice: String,                 //成本价
        var costRate: String                   //提成额
) : Serializable {
    /**
     * Implements Serializable because ShopGoodRes holds a list of these, and serializing the outer
     * object fails if an element is not serializable.
     */
    data class Properties(
            var limit: Int,
            var name: String,
            var type: Int,
            var value: String
    ): Serializable {
    }
}
