/*
 * Records one weight reading: user id, Float height and weight, and a selectTime string.
 */
package com.renbevan.provider.data.healthy.request

data class WeightItemReq(
    val userId: Long,
    val height: Float,
    val selectTime: String,
    val weight: Float
)
