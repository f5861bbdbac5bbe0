/*
 * Holds one prescription product's data as a value class. Every field except commodityYfAttributes
 * is nullable and defaults to null, so only that list must be supplied when building one.
 */
package com.renbevan.provider.data.healthy.response

import java.io.Serializable

data class PrescriptionProductRes(
    val attribute: String? = null,
    val categoryOne: String? = null,
    val categoryTwo: String? = null,
    val code: String? = null,
    val headImage: List<String>? = null,
    val image: List<String>? = null,
    val marketPrice: String? = null,
    val name: String? = null,
    val brand: String? = null,
    val prescription: String? = null,
    val saleNum: Int? = null,
    val salePrice: Long? = null,
    val status: Int? = null,
    val stock: Int? = null,
    val underlinePrice: String? = null,
    var commodityYfAttributes: List<Properties>
) {
    /**
     * Properties implements Serializable while the outer class does not; of its fields, only value
     * may be null.
     */
    data class Properties(
        var limit: Int,
        var name: String,
        var type: Int,
        var value: String?
    ): Serializable
}
