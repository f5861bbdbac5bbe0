/*
 * Holds five read-only, non-null strings naming channel, device, product and user.
 */
package com.renbevan.provider.data.healthy.response

data class MQttBaseInfo(
    val channel: String,
    val deviceName: String,
    val deviceSec: String,
    val productKey: String,
    val userId: String
)
