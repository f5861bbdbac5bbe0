/*
 * Holds one medicine record from a response, with every top-level field nullable, plus nested File
 * and Image holders that share the same length, name and url shape.
 */
package com.renbevan.provider.data.healthy.response

data class TargetMedicineTypeRes(
    var coding: String?,
    var commodityId: Int?,
    var dosageFormat: String?,
    var effective: String?,
    var file: File?,
    var id: Int?,
    var image: Image?,
    var indication: String?,
    var inventory: Int?,
    var manufacturer: String?,
    var medicineId: Int?,
    var medicineName: String?,
    var medicineType: Int?,
    var partnerPrice: Int?,
    var salesName: String?,
    var typeCode: String?,
    var typeCodeName: String?,
    var units: String?,
    var usageDays: Int?,
    var usageTimes: Int?
) {
    /**
     * Unlike the outer record, these fields are non-null, so each nested object needs all three
     * values.
     */
    data class File(
        var length: Int,
        var name: String,
        var url: String
    )

    data class Image(
        var length: Int,
        var name: String,
        var url: String
    )
}
