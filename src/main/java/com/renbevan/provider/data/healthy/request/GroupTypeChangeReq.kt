/*
 * Five read-only nullable fields with no defaults, so each must be passed, even if only as null.
 */
package com.renbevan.provider.data.healthy.request

data class GroupTypeChangeReq(
    val groupIdIm: String?,
    val inGroupCost: Long?,
    val paymentInstructions: String?,
    val type: Int?,
    val userId: Long?
)
