/*
 * Mutable model with two optional identifiers, both defaulting to null.
 */
package com.renbevan.provider.data.partner

data class MedicineKitDetailRequestModel(
    var medicineOrderNumber: String? = null,
    var kitId: String? = null
)
