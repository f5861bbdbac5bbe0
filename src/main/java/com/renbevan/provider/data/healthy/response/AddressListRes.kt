package com.renbevan.provider.data.healthy.response

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

/**
 * 收货地址列表项: area ids are numbers; address is the detail line, shown after the area names.
 */
@Parcelize
data class AddressListRes(
    var consigneeAddressId: String? = null,
    var consigneeName: String? = null,
    var phone: String? = null,
    var provinceId: Int? = null,
    var cityId: Int? = null,
    var areaId: Int? = null,
    var address: String? = null,
    var addressMark: String? = null,
    var isDefault: Int? = null
) : Parcelable
