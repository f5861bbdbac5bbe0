/*
 * Carries two integer hot counts: the user's and the family's.
 */
package com.renbevan.provider.data.healthy.response

data class CountForHotRes(
    val userHotCount: Int,
    val familyHotCount: Int
)
