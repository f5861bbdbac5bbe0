/*
 * Describes one applicant record: applicant and consignee contact strings, numeric province, city
 * and area ids kept alongside CityDetailBean values for the same three levels, and a mutable
 * isSelect flag.
 */
package com.renbevan.provider.data.healthy.response

import com.renbevan.provider.data.healthy.data.CityDetailBean

/**
 * No parameter has a default, so all seventeen values must be passed; the strings and the
 * CityDetailBean fields accept null, the numbers and isSelect do not.
 */
data class ActiveDoneeRes(var address: String?,
                          var applyDescription: String?,
                          var applyId: Long,
                          var applyPhone: String?,
                          var areaId: Int,
                          var cityId: Int,
                          var consigneeName: String?,
                          var consigneePhone: String?,
                          var headImgUrl: String?,
                          var provinceId: Int,
                          var realName: String?,
                          var sex: Int,
                          var userId: String?,
                          var province: CityDetailBean?,
                          var city: CityDetailBean?,
                          var area: CityDetailBean?,
                          var isSelect: Boolean)
