/*
 * Pairs nullable score, counts, label and tips with a required RecordDTO list.
 */
package com.renbevan.provider.data.healthy.response

data class SickInfoDTO(
    val label: String?,
    val recordDTOList: ArrayList<RecordDTO>,
    val score: Int?,
    val times: Int?,
    val tips: String?,
    val total: Int?
)
