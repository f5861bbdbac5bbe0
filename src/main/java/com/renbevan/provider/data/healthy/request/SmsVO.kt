/*
 * Data holder with three required fields, channel, tel and an Int type; none has a default.
 */
package com.renbevan.provider.data.healthy.request

data class SmsVO (
        var channel: String,
        var tel: String,var type:Int
)
