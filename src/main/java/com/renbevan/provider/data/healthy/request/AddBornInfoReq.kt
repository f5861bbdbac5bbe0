/*
 * Holds a born type, user id and weight, all nullable strings that default to null, so any may be
 * left unset.
 */
package com.renbevan.provider.data.healthy.request

data class AddBornInfoReq(
    var bornType: String? = null,
    var userId: String? = null,
    var weight: String? =null,
)
