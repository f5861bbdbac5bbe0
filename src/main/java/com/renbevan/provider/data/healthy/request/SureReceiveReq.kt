/*
 * Wraps one order number string, which must be non-null when built.
 */
package com.renbevan.provider.data.healthy.request

data class SureReceiveReq(
    var orderNum: String
)
