/*
 * Models a medicine detail response as mutable data classes: a top-level genre and expiration
 * date, plus a management record and a MedicineDetailsRes record.
 */
package com.renbevan.provider.data.healthy.response

data class MedicineAllDetailRes(  var genre: Int,
                                  var expirationDate: String,
                                  var medicineManageDTO: MedicineManageDTO,
                                  var medicineMongoDTO: MedicineDetailsRes
) {
    /**
     * Repeats genre and expirationDate from the outer class, but genre is a String here, not an
     * Int.
     */
    data class MedicineManageDTO(
        var backImg: String,
        var expirationDate: String,
        var familyId: String,
        var frontImg: String,
        var genre: String,
        var id: String,
        var manufacturer: String,
        var medicineCode: String,
        var medicineName: String,
        var medicineNum: String,
        var type: String,
        var unit: String,
        var explainImg: List<ExplainImg>
    ) {
        /**
         * One entry per explanation image, with its length held as text.
         */
        data class ExplainImg(
            var length: String,
            var name: String,
            var url: String
        )
    }
}
