package com.renbevan.provider.data.healthy.response

/**
 * 提交验证码成功的请求返回的数据类
 */
data class CheckCaptchaRes(
        var smstoken: String
)
