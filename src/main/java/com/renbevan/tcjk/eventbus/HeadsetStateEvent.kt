/*
 * Event holding a headset state integer that defaults to 0 when omitted.
 */
package com.renbevan.tcjk.eventbus

data class HeadsetStateEvent(var state: Int = 0)
