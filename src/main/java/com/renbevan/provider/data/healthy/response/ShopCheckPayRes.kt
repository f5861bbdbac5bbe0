/*
 * Serializable data holder grouping six mutable lists, four of ShopGoodRes and two of
 * ShopGetCarsRes.
 */
package com.renbevan.provider.data.healthy.response

import java.io.Serializable
import java.util.ArrayList

/**
 * None of the lists may be null.
 */
data class ShopCheckPayRes (
    var area: ArrayList<ShopGoodRes>, var items: ArrayList<ShopGetCarsRes>, var freightAmountList: ArrayList<ShopGetCarsRes>,
    var price: ArrayList<ShopGoodRes>, var status: ArrayList<ShopGoodRes>, var stock: ArrayList<ShopGoodRes>
) : Serializable
