/*
 * Holds a medicine type name and its typeNum, compared by value.
 */
package com.renbevan.provider.data.healthy.response

data class MedicineKindRes(var typeName: String, var typeNum: Int)
