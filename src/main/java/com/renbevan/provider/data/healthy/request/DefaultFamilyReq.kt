/*
 * Pairs a family id with a user id, both passed as strings.
 */
package com.renbevan.provider.data.healthy.request

data class DefaultFamilyReq (
    val familyId: String,
    val userId: String
)
