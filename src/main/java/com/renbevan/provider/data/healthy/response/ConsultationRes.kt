/*
 * Holds the data for one consultation result: hospital details, prescription and cost, video
 * details, recommended medicines and symptoms, with no behavior of its own.
 */
package com.renbevan.provider.data.healthy.response

/**
 * All seventeen properties are mutable and non-null, and equals, hashCode and copy are generated
 * from every one of them, including both lists.
 */
data class ConsultationRes(
    var consultationResults: String,
    var courseOfTreatment: Int,
    var hospitalAddress: String,
    var hospitalName: String,
    var hospitalPhone: String,
    var hospitalPicture: String,
    var prescriptionNo: String,
    var totalMoney: Double,
    var useMedicinaId: String,
    var useMedicinaUserName: String,
    var useMedicinaUserUrl: String,
    var videoTime: Double,
    var videoType: Int,
    var x: String,
    var y: String,
    var recommendMedicinalList: List<Medicinal>,
    var symptomList: List<String>
) {
    /**
     * Each element of recommendMedicinalList is one of these, and two entries are equal only when
     * all fourteen fields match.
     */
    data class Medicinal(
        var allowance: Int,
        var content: Int,
        var dayMedication: Int,
        var indications: String,
        var isSelfStorage: Boolean,
        var medicinalName: String,
        var medicinalNo: String,
        var medicinalNum: Int,
        var medicinalPrice: Double,
        var medicinalUrl: String,
        var onceMedication: Int,
        var specifications: String,
        var userUnit: String,
        var unit: String
    )
}
