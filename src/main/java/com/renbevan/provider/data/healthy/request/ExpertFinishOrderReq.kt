/*
 * Pairs a required order number with a call duration that defaults to null when omitted.
 */
package com.renbevan.provider.data.healthy.request

data class ExpertFinishOrderReq(
    val orderNum: String,
    val callDuration: String? = null
)
