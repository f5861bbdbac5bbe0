/*
 * Carries a nullable sn string and integer status from a response.
 */
package com.renbevan.provider.data.healthy.response

data class CallPreJudgmentRes(
    val sn: String?,
    val status: Int?
)
