/*
 * Holds the data for one commodity as a single value object: identity, category names and codes,
 * prices, stock counts, sale state, media URLs, coupon code lists and specification entries. It
 * has no logic of its own; Kotlin's data class supplies equals, hashCode, toString and copy.
 */
package com.renbevan.provider.data.healthy.request

/**
 * No parameter has a default or accepts null, so callers must pass every value, using empty
 * strings or lists where nothing applies. Because every property is a var, equals and hashCode
 * follow the current values, so changing an instance used as a map key or set member breaks
 * lookups.
 */
data class ShopEditCarReq (
    var commodityId: String,                // 商品ID
    var commodityName: String,              // 商品名称
    var commodityType: Int,                 // 商品类型
    var expireTime: String,                 // 过期时间
    var firstType: String,                  // 一级分类名称
    var firstTypeCode: String,              // 一级分类code
    var firstTypeIcon: String,              // 一级分类图标URL地址
    var freightPrice: Int,                  // 运费
    var freightType: Int,                   // 运费类型
    var headImgUrl: String,                 // 头图URL地址
    var inSales: Boolean,                   // 是否上架，false为未上架
    var lockStock: Int,                     // 锁定库存
    var crossPrice: Int,                    // 原价
    var number: Int,                        // 商品份数
    var providerId: Int,                    // 商户（供应商）Id
    var providerName: String,               // 商户（供应商）名称
    var recommendType: String,              // 推荐分类名称
    var recommendTypeCode: String,          // 推荐分类Code
    var salesNum: Int,                      // 已售数量
    var salesPrice: Int,                    // 商品售价
    var secondType: String,                 // 二级分类名称
    var secondTypeCode: String,             // 二级分类code
    var secondTypeIcon: String,             // 二级分类图标URL地址
    var status: Int,                        // 状态
    var stock: Int,                         // 剩余库存
    var subtitle: String,                   // 副标题
    var templateName: String,               // 模板名称
    var updateTime: String,                 // 更新时间
    var userId: Int,                        // 用户ID
    var videoUrl: String,                   // 视频URL地址
    var couponCode: List<String>,           // 券Code列表
    var detailImgUrl: List<String>,         // 详情图url列表
    var introductionImgUrl: List<String>,   // 介绍图url列表
    var lockCouponCode: List<String>,       // 锁定券Code列表
    var properties: List<Properties>,       // 规格参数
) {
    // It is nested, not inner, so it holds no reference to the enclosing request. All four fields
    // are required and non-null.
    data class Properties (
        var limit: Int,
        var name: String,
        var type: Int,
        var value: String
    )
}
