/*
 * Holds one goods entry with price, quantity and SKU details; every field is nullable and defaults
 * to null.
 */
package com.renbevan.provider.data.healthy.response

/**
 * Amount and salePrice are strings, while quantity and ratio are integers.
 */
data class AdditionalProp(
    var amount: String? = null,
    var factory: String? = null,
    var goodsName: String? = null,
    var orderNum: String? = null,
    var quantity: Int? = null,
    var ratio: Int? = null,
    var salePrice: String? = null,
    var skuCode: String? = null,
    var specification: String? = null
)
