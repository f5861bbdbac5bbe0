/*
 * Nested mutable holders: one medicine entry carries a family id and a list of commodity id and
 * medicineNum string pairs.
 */
package com.renbevan.provider.data.healthy.data

data class JPushFirstDosageBean(
    var medicine: Medicine
) {

    data class Medicine(
        var familyId: String,
        var firstMedicineVoS: List<FirstMedicineVoS>
    ) {

        data class FirstMedicineVoS(
            var commodityId: String,
            var medicineNum: String
        )
    }
}
