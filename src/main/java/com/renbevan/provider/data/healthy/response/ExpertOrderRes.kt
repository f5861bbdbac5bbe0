/*
 * Holds an order record as nested serializable data: creator and payer ids, doctor and department,
 * amount, count, pay channel and one or more order numbers, plus an optional MallCheck that groups
 * commodity entries into five lists. Every property is a nullable var defaulting to null, so any
 * instance can be built empty and filled field by field, and every nested type implements
 * Serializable so the whole tree serializes together.
 */
package com.renbevan.provider.data.healthy.response

import java.io.Serializable

/**
 * Because every parameter has a default, a no-argument constructor exists, and the generated copy
 * is shallow, so a copy shares the same mallCheck and orderNums objects.
 */
data class ExpertOrderRes(
    var createTime: String? = null,
    var createUid: String? = null,
    var department: String? = null,
    var doctorName: String? = null,
    var type: Int? = null,
    var mallCheck: MallCheck? = null,
    var money: Long? = null,
    var number: Int? = null,
    var orderNum: String? = null,
    var payChannel: Int? = null,
    var payUid: String? = null,
    var orderNums: List<String>? = null
): Serializable {
    /**
     * All five lists hold the same Data type, and each may independently be null or empty.
     */
    data class MallCheck(
        var area: List<Data>? = null,
        var items: List<Data>? = null,
        var price: List<Data>? = null,
        var status: List<Data>? = null,
        var stock: List<Data>? = null
    ): Serializable {
        /**
         * detailImgUrl and introductionImgUrl allow null elements, whereas couponCode and
         * lockCouponCode do not.
         */
        data class Data(
            var commodityId: String? = null,
            var commodityName: String? = null,
            var commodityType: Int? = null,
            var expireTime: String? = null,
            var freightPrice: Long? = null,
            var freightType: Int? = null,
            var headImgUrl: String? = null,
            var inSales: Boolean? = null,
            var isDelete: Int? = null,
            var lockStock: Int? = null,
            var crossPrice: Long? = null,
            var number: Int? = null,
            var onffTime: String? = null,
            var providerId: String? = null,
            var providerName: String? = null,
            var salesNum: Int? = null,
            var salesPrice: Long? = null,
            var status: Int? = null,
            var stock: Int? = null,
            var subtitle: String? = null,
            var templateName: String? = null,
            var updatePriceTime: String? = null,
            var updateStockTime: String? = null,
            var updateTime: String? = null,
            var userId: String? = null,
            var videoUrl: String? = null,
            var couponCode: List<String>? = null,
            var detailImgUrl: List<String?>? = null,
            var introductionImgUrl: List<String?>? = null,
            var lockCouponCode: List<String>? = null,
            var properties: List<Properties?>? = null
        ) : Serializable {
            /**
             * Elements of the properties list are declared nullable, so readers must skip null
             * entries.
             */
            data class Properties(
                var limit: Int? = null,
                var name: String? = null,
                var type: Int? = null,
                var value: String? = null
            ): Serializable
        }
    }
}
