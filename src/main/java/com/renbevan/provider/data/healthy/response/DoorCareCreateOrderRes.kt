/*
 * Holds the reply to a home-care order as one tree of data classes: the outer class carries the
 * order fields and a MallCheck, and MallCheck groups commodity records. Every class here
 * implements Serializable, so any new nested type must do the same for the tree to serialize as a
 * whole.
 */
package com.renbevan.provider.data.healthy.response

import java.io.Serializable

/**
 * Every property is nullable and defaults to null, so an instance can be built with no arguments
 * and fields that are never set stay null.
 */
data class DoorCareCreateOrderRes(
    // 上门护理 下单返回
    // 创建时间
    var createTime: String? = null,
    // 创建人
    var createUid: String? = null,
    // 机构名称
    var mechanism: String? = null,
    // 科室
    var department: String? = null,
    var doctorName: String? = null,
    // 商城校验
    var mallCheck: MallCheck? = null,
    // 金额
    var money: Long? = null,
    // 数量
    var number: Int? = null,
    // 订单号
    var orderNum: String? = null,
    // 支付渠道
    var payChannel: Int? = null,
    // 支付人
    var payUid: String? = null,
    // 项目名称
    var projectName: String? = null,
    // 类型
    var type: Int? = null,
    // 订单号
    var orderNums: List<String>? = null
): Serializable {

    /**
     * Area, price, status and stock all hold the same Data record. A null list and an empty list
     * are distinct values here.
     */
    data class MallCheck(
        var area: List<Data>? = null,
        var items: List<Items>? = null,
        var price: List<Data>? = null,
        var status: List<Data>? = null,
        var stock: List<Data>? = null
    ): Serializable {
        /**
         * Unlike the outer classes, every property is non-null with no default, so this class has
         * no no-argument constructor. Prices are kept as strings, not numbers.
         */
        data class Data(
            var commodityId: String,
            var commodityName: String,
            var commodityType: Int,
            var expireTime: String,
            var freightPrice: String,
            var freightType: Int,
            var headImgUrl: String,
            var inSales: Boolean,
            var isDelete: Int,
            var lockStock: Int,
            var crossPrice: String,
            var number: Int,
            var onffTime: String,
            var providerId: String,
            var providerName: String,
            var salesNum: Int,
            var salesPrice: String,
            var status: Int,
            var stock: Int,
            var subtitle: String,
            var templateName: String,
            var updatePriceTime: String,
            var updateStockTime: String,
            var updateTime: String,
            var userId: String,
            var videoUrl: String,
            var couponCode: List<String>,
            var detailImgUrl: List<String>,
            var introductionImgUrl: List<String>,
            var lockCouponCode: List<String>,
            var properties: List<Properties>
        ): Serializable {
            data class Properties(
                var limit: Int,
                var name: String,
                var type: Int,
                var value: String
            ): Serializable
        }

        /**
         * Each Items entry holds one provider's freight amount and type, and nests full Data
         * records in commodities.
         */
        data class Items(
            var freightAmount: String,
            var freightType: Int,
            var providerId: String,
            var providerName: String,
            var status: Int,
            var commodities: List<Data>
        ): Serializable
    }
}
