package com.renbevan.provider.data.healthy.response

/*收货地址数据结构*/
data class AddressDetailRes(
    /*详细地址*/
    var address: String,
    var addressMark: String,
    var areaId: String,
    var cityId: String,
    /*address id*/
    var consigneeAddressId: String,
    /*收货人姓名*/
    var consigneeName: String,
    var familyId: String,
    /*电话*/
    var phone: String,
    /*省id*/
    var provinceId: String,
    var status: Int,
    /*uid*/
    var userId: String,
    val isDefault: Int?,
)
