/*
 * Wraps a mutable list of evaluation entries.
 */
package com.renbevan.provider.data.healthy.request

data class EvaluateReq(
    var evaluateDTOList: MutableList<EvaluateDTOList>
) {
    /**
     * Each entry links a subject, an answer and a doctorTableId as Long ids.
     */
    data class EvaluateDTOList(
        var answerId: Long,
        var doctorTableId: Long,
        var subjectId: Long
    )
}
