/*
 * Holds three required strings: a medication time, a plan id and an operate id.
 */
package com.renbevan.provider.data.healthy.request

data class TakeMedicineReq(
    var appMedicationTime: String,
    var medicationPlanId: String,
    var operateId: String
)
