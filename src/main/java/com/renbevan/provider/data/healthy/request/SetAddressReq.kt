/*
 * Holds the values for setting an address's status; all three fields are required, mutable and
 * non-null.
 */
package com.renbevan.provider.data.healthy.request

data class SetAddressReq(
    var consigneeAddressId: String,
    var status: Int,
    var userId: String
)
