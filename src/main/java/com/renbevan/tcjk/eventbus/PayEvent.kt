/*
 * Event holding a pay way string and a Boolean result flag.
 */
package com.renbevan.tcjk.eventbus

data class PayEvent(var payway: String, var result: Boolean)
