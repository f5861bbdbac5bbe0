/*
 * Holds one inquiry record; every field, including the symptoms list, may be null.
 */
package com.renbevan.provider.data.healthy.response

data class RecordDTO(
    val inquiryTime:String?,
    val result:String?,
    val suggestion:String?,
    val symptoms:ArrayList<String>?
)
