/*
 * Every field defaults to null, so an empty instance can be built and then filled piece by piece
 * through its var properties.
 */
package com.renbevan.provider.data.healthy.request

import com.renbevan.provider.data.healthy.response.ShopGetCarsRes

/**
 * Items are typed as ShopGetCarsRes, a response-package class, so those objects fit here
 * unconverted.
 */
data class ShopCheckPayReq(
    var address: String? = null,
    var areaId: String? = null,
    var cityId: String? = null,
    var fullAddress: String? = null,
    var parentId: String? = null,
    var payChannel: String? = null,
    var receivingAddress: String? = null,
    var receivingAreaId: String? = null,
    var receivingCityId: String? = null,
    var receivingName: String? = null,
    var receivingParentId: String? = null,
    var receivingPhone: String? = null,
    var items: List<ShopGetCarsRes>? = null
)
