/*
 * Mutable wrapper around a single non-null medicine id string.
 */
package com.renbevan.provider.data.healthy.response

data class SearchMedicineDeleteStatusData(
    var medicineId : String
)
