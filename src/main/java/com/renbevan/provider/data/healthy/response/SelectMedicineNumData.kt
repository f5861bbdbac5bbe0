/*
 * Pairs a medicine classification entry with a selection flag, defaulting to unselected and null.
 */
package com.renbevan.provider.data.healthy.response

data class SelectMedicineNumData (
    var isSelect: Boolean = false,
    var info: MedicineClassificationInfo? = null
)
