/*
 * Response record with a trace id, Boolean data, success flag, code and message.
 */
package com.renbevan.provider.data.healthy.response

/**
 * Omitted arguments leave data null, success false and code 0, and only success and code can be
 * reassigned.
 */
data class YZPhoneRes(val trace_id: String?, val data: Boolean? = null, var success: Boolean = false, var code: Int = 0, val message: String?)
