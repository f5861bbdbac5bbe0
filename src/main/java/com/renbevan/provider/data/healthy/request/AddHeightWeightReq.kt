/*
 * Adds height, weight and dataType; generated equals, hashCode and copy ignore base fields.
 */
package com.renbevan.provider.data.healthy.request

data class AddHeightWeightReq (
    var height: String?=null,
    var weight: String? = null,
    var dataType: Int? = null
): AddHealthDataBaseReq()
