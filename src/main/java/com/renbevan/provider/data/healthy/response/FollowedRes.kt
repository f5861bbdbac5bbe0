/*
 * Carries a fan count, a follow flag and a great count, each possibly null.
 */
package com.renbevan.provider.data.healthy.response

data class FollowedRes(
    val fanCount: Int?,
    val follow: Boolean?,
    val greatCount: Int?,
)
