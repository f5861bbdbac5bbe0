package com.renbevan.provider.data.healthy.response

/**
 * 实名认证的返回值
 */
data class AuthenticationRes(
        var respCode: String?,
        var respMessage: String?,
        var idNo: String?,
        var name: String?,
        var province: String?,
        var city: String?,
        // 区
        var county: String?,
        var birthday: String?,
        var sex: String?,
        var userId: String?,
        var remainder: Int?
)
