/*
 * Wraps one mutable integer channel, normally set from the companion constants.
 */
package com.renbevan.provider.data.healthy.request

data class UserDrawTimesReq(
    var channel: Int
) {
    companion object {
        const val  CHANNEL_CALL = 5
        const val CHANNEL_LOGIN  =6
    }
}
