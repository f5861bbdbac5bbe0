/*
 * Holds one medicine record as a mutable data class, every property nullable and defaulting to
 * null, with explanatory images nested as ExplainImg entries.
 */
package com.renbevan.provider.data.healthy.request

data class InputMedicineReq(
        var backImg: String? = null,
        var expirationDate: String? = null,
        var familyId: String? = null,
        var frontImg: String? = null,
        var genre: String? = null,
        var id: String? = null,
        var manufacturer: String? = null,
        var medicineCode: String? = null,
        var medicineName: String? = null,
        var medicineNum: String? = null,
        var type: String? = null,
        var unit: String? = null,
        var explainImg: List<ExplainImg>? = null
) {
    /**
     * Length is a String here, unlike the Int length in IntroduceImg.
     */
    data class ExplainImg(
            var length: String? = null,
            var name: String? = null,
            var url: String? = null
    )
}
