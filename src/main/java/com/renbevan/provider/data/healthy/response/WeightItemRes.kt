/*
 * Read-only record pairing Float height and weight with a selectTime string and relation id.
 */
package com.renbevan.provider.data.healthy.response

data class WeightItemRes(
    val familyRelationId: Long,
    val height: Float,
    val selectTime: String,
    val weight: Float,
)
