package com.renbevan.provider.data.common

/**
 * 完善资料: what the user has entered so far (sex 1 or 2, height in cm, weight in kg).
 */
data class UserInfo(
    var headImgUrl: String? = null,
    var nickName: String? = null,
    var sex: Int? = null,
    var birthday: String? = null,
    var height: Int? = null,
    var weight: Int? = null
)
