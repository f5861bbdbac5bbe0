/*
 * Holds an apply record with applicant, consignee and region ids, plus a score; every field is a
 * mutable String except sex, an Int.
 */
package com.renbevan.provider.data.healthy.response

data class LastGetLoveInfoRes(
    var address: String,
    var applyDescription: String,
    var applyId: String,
    var applyPhone: String,
    var areaId: String,
    var cityId: String,
    var consigneeName: String,
    var consigneePhone: String,
    var createTime: String,
    var headImgUrl: String,
    var provinceId: String,
    var realName: String,
    var score: String,
    var sex: Int,
    var userId: String,
)
