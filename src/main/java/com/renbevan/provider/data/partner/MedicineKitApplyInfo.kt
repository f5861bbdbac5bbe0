/*
 * Immutable value holding a single account string, equal when accounts match.
 */
package com.renbevan.provider.data.partner

data class MedicineKitApplyInfo(val account: String)
