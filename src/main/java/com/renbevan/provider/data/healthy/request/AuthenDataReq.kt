/*
 * Holds four optional, mutable strings that default to null, so callers may set any subset.
 */
package com.renbevan.provider.data.healthy.request

data class AuthenDataReq(
    var idNo: String? = null,
    var name: String? = null,
    var idCard: String? = null,
    var userId: String? = null
)
