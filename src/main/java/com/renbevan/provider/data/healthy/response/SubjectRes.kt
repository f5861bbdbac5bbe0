/*
 * Mutable data holder with an id, a nullable subject, a type and a SubjectAnswerRes list.
 */
package com.renbevan.provider.data.healthy.response

data class SubjectRes(
    var id: Long,
    var subject: String?,
    var type: Int,
    var subjectAnswerVOList: List<SubjectAnswerRes>
)
