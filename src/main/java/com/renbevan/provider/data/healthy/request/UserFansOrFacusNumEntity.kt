/*
 * Holds fan, follow and income totals as non-null Long values.
 */
package com.renbevan.provider.data.healthy.request

data class UserFansOrFacusNumEntity(
    val fanCount: Long,
    val followCount: Long,
    val totalIncome: Long
)
