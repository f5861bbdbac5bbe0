/*
 * Pairs a medicine type code with its display name; both are mutable and non-null.
 */
package com.renbevan.provider.data.healthy.response

data class MedicineTypeRes(
    var typeCode: String,
    var typeCodeName: String
)
