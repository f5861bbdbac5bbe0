/*
 * Serializable data holder pairing provider fields with a mutable ShopGoodRes list.
 */
package com.renbevan.provider.data.healthy.response

import java.io.Serializable
import java.util.ArrayList

/**
 * isSelect defaults to false, so constructors may omit it.
 */
data class ShopGetCarsRes(
    var freightAmount: Long, var freightType: Int, var providerId: String,
    var providerName: String, var status: Int, var isSelect: Boolean = false,
    var commodities: ArrayList<ShopGoodRes>) : Serializable
