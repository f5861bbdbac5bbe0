/*
 * Holds a single non-null medicineId string with value-based equality.
 */
package com.renbevan.provider.data.healthy.response

data class DeleteStatusData(
    var medicineId:String
)
