/*
 * Pairs an integer status with a non-null message string, and both can be reassigned.
 */
package com.renbevan.provider.data.healthy.response

data class SupplyMedicineCondition(
    var status: Int,
    var message: String
)
