/*
 * Open base holding the fields shared by the health data requests, each nullable and defaulting to
 * null.
 */
package com.renbevan.provider.data.healthy.request

open class AddHealthDataBaseReq(
    var age: Int? = null,
    var collectDay: String? = null,
    var rangeType: Int? = null,
    var sex: Int? = null,
    var userId: String? = null
)
