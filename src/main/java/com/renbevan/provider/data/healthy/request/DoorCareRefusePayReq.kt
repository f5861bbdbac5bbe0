/*
 * Holds three required, mutable strings; none may be null at construction.
 */
package com.renbevan.provider.data.healthy.request

data class DoorCareRefusePayReq(var createId: String,
                                var payAmount: String,
                                var orderNum: String)
