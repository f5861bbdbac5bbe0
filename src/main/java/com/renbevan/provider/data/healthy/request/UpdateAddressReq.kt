/*
 * Carries an edited consignee address as one request value: contact name and phone, province, city
 * and area ids, owner ids and a status code.
 */
package com.renbevan.provider.data.healthy.request

data class UpdateAddressReq(
    var address: String,
    var addressMark: String,
    var areaId: String,
    var cityId: String,
    var consigneeAddressId: String,//修改收货地址的id
    var consigneeName: String,
    var familyId: String,
    var phone: String,
    var provinceId: String,
    var status: Int,
    var userId: String
)
