/*
 * Holds six read-only, nullable fields: a Double bloodSugar plus label, period, score, tips and
 * total.
 */
package com.renbevan.provider.data.healthy.response

data class XueTInfoDTO(
    val bloodSugar: Double?,
    val label: String?,
    val period: Int?,
    val score: Int?,
    val tips: String?,
    val total: Int?
)
