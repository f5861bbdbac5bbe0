/*
 * Holds apply-submission fields, all nullable with null defaults, so callers may set any subset;
 * only address can be reassigned.
 */
package com.renbevan.provider.data.partner.request

data class CommitApplyDataReq(
    var address: String? = null,
    val applicantAmount: Int? = null,
    val applyTime: String? = null,
    val arrivalTime: String? = null,
    val model: String? = null,
    val receiverName: String? = null,
    val receiverTel: String? = null
)
