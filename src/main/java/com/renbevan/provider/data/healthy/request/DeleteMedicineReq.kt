/*
 * Identifies a medicine to delete by two mutable string ids, esId and id.
 */
package com.renbevan.provider.data.healthy.request

data class DeleteMedicineReq (
    var esId: String,
    var id: String
)
