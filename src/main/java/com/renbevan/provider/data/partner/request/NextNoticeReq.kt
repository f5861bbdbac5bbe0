/*
 * Holds next-notice fields, all required; delayMinute is an Int while both times stay plain
 * strings.
 */
package com.renbevan.provider.data.partner.request

data class NextNoticeReq(
    var appMedicationTime: String,
    var delayMedicationTime: String,
    var delayMinute: Int,
    var medicationPlanId: String
)
