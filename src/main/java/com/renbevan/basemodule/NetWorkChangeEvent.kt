/*
 * Wi-Fi and mobile connection states posted on EventBus after a connectivity broadcast.
 */
package com.renbevan.basemodule

data class NetWorkChangeEvent(
    val isWifiAvailable: Boolean,
    val isMobileAvailable:Boolean
)
