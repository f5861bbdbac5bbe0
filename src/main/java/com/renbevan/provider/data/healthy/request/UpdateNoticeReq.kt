/*
 * Pairs a Long notice `id` with the integer `status` to set.
 */
package com.renbevan.provider.data.healthy.request

data class UpdateNoticeReq(
    val id: Long,
    val status: Int
)
