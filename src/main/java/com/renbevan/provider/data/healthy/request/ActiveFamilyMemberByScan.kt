/*
 * Carries a user id, a role and its URL, plus an sn and family id that may be null.
 */
package com.renbevan.provider.data.healthy.request

data class ActiveFamilyMemberByScan(
    val sn: String?,
    val userId: Long,
    val familyId: Long?,
    val role: String,
    val roleUrl: String,
)
