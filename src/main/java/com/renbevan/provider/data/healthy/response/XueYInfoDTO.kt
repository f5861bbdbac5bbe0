/*
 * Holds six read-only, nullable fields: label and tips strings, plus relaxation, shrink, score and
 * total integers.
 */
package com.renbevan.provider.data.healthy.response

data class XueYInfoDTO(
    val label: String?,
    val relaxation: Int?,
    val score: Int?,
    val shrink: Int?,
    val tips: String?,
    val total: Int?
)
