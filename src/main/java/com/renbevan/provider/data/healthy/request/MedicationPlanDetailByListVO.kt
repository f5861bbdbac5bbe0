/*
 * Wraps one non-null list of NoticeKeyRequest items as a payload.
 */
package com.renbevan.provider.data.healthy.request

import java.util.ArrayList

data class MedicationPlanDetailByListVO(
    val medicationPlanDetailVOS: ArrayList<NoticeKeyRequest>
)
