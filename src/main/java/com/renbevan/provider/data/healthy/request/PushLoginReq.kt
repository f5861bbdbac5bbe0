/*
 * Pairs an rid with the PushInfo target it belongs to.
 */
package com.renbevan.provider.data.healthy.request

data class PushLoginReq(val rid: String, val target: PushInfo)
