/*
 * Read-only holder of five nullable values with no defaults, so each must be passed.
 */
package com.renbevan.provider.data.healthy.response

data class YunDInfoDTO(
        val label: String?,
        val score: Int?,
        val step: Int?,
        val tips: String?,
        val total: Int?
)
