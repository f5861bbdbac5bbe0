package com.renbevan.tcjk.util

/**
 * A named action posted on the event bus, such as "PHONE_LOGIN" or "updateLocation".
 */
data class PushEvent(var action: String)
