/*
 * Holds a labelled score with tips and total; every field may be null.
 */
package com.renbevan.provider.data.healthy.response

data class JingQInfoDTO(
    val label: String?,
    val score: Int?,
    val tips: String?,
    val total: Int?
)
