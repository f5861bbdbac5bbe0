/*
 * Holds a channel, a tel string and an Int type, all required at construction.
 */
package com.renbevan.provider.data.healthy.request

data class CaptchaReq(
    var channel: String,
    var tel: String,
    var type: Int
)
