/*
 * Bundles an address, a consignee, a phone number and province, city and area ids, all as strings.
 */
package com.renbevan.provider.data.healthy.request

/**
 * Only consigneeAddressId and isDefault accept null, and isDefault is the only read-only property.
 */
data class AddAddressReq(
    var address: String,//地址信息 如：中英街/华强南附近
    var addressMark: String,//标记地址（家，公司）
    var areaId: String,
    var cityId: String,
    var consigneeAddressId: String?,
    var consigneeName: String,//收货人
    var familyId: String,
    val isDefault: Int?,
    var phone: String,//手机号
    var provinceId: String,
    var status: Int,
    var userId: String,
)
