/*
 * Mutable answer option holding text, fraction, order index and owning subjectId.
 */
package com.renbevan.provider.data.healthy.response

data class SubjectAnswerRes(
    var answer: String?,
    var fraction: Int,
    var id: Long,
    var isSelect: Int,
    var orderIndex: Int,
    var subjectId: Long,
)
