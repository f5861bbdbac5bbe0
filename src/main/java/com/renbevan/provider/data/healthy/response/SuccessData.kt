/*
 * Wraps one optional isDelete string, which stays null unless a value is supplied.
 */
package com.renbevan.provider.data.healthy.response

data class SuccessData(
    var isDelete: String? = null
)
