/*
 * Pairs two required strings, both of which feed data-class equality and hashing.
 */
package com.renbevan.provider.data.healthy.request

data class CardRechargeReq(
    var password: String,
    var serialNumber: String
)
