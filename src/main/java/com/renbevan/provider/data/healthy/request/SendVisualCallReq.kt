/*
 * Holds the values for sending a call request; times is optional and defaults to null when
 * omitted.
 */
package com.renbevan.provider.data.healthy.request

data class SendVisualCallReq(
    val type: Int,
    val userId: Long,
    val times: Int ?= null
)
