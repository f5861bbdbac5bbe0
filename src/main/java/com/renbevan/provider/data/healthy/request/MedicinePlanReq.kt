/*
 * Carries daysOfMedicationVOS as a single mutable, non-null String.
 */
package com.renbevan.provider.data.healthy.request

data class MedicinePlanReq (
    var daysOfMedicationVOS: String
)
