/*
 * Groups the tel to bind with its smCode, channel, ip, openId and integer userId.
 */
package com.renbevan.provider.data.partner.request

data class BindTelReq(
    var channel : String,
    var ip : String,
    var openId : String,
    var smCode : String,
    var tel : String,
    var userId : Int
)
