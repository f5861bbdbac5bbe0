/*
 * Carries a sugar reading as text and an integer data type, added to the fields of
 * AddHealthDataBaseReq; both default to null.
 */
package com.renbevan.provider.data.healthy.request

data class AddBloodSugarReq(
    var sugar: String? = null,
    var dataType: Int? = null
) : AddHealthDataBaseReq()
