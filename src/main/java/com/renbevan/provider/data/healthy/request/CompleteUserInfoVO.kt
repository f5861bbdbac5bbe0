/*
 * Holds user profile fields; every field is nullable and can be reassigned.
 */
package com.renbevan.provider.data.healthy.request

data class CompleteUserInfoVO(
    var birthday: String?,
    var channel: String?,
    var headImgUrl: String?,
    var height: Int?,
    var nickName: String?,
    var sex: Int?,
    var userId: Long?,
    var weight: Int?
)
