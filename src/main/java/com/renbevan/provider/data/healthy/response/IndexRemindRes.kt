/*
 * Carries one medication reminder's fields as non-null strings, covering the plan, medicine, user
 * and start time.
 */
package com.renbevan.provider.data.healthy.response

data class IndexRemindRes(
    var appMedicationTime: String,
    var content: String,
    var dosage: String,
    var medicationId: String,
    var enclosure: String,
    var medicationImage: String,
    var medicationName: String,
    var medicationPlanId: String,
    var startTime: String,
    var userId: String,
    var medicineUser: String)
