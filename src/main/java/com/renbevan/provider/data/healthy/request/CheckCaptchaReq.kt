/*
 * Groups smCode, channel, tel and an integer type as mutable, non-null fields.
 */
package com.renbevan.provider.data.healthy.request

data class CheckCaptchaReq(
    var smCode: String,
    var channel: String,
    var tel: String,
    var type: Int
)
