/*
 * Immutable request holding a medicine reminder's message, its receiver, the applicant and the
 * remind time.
 */
package com.renbevan.provider.data.healthy.request

data class MedicineRemainMsgReq(
        val applicantUserId: Long,
        val content: String,
        val receiverMedicineCode: String,
        val receiverUserId: Long,
        val remindTime: String,
)
