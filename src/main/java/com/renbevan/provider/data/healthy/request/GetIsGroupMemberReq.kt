/*
 * Wraps a single mutable, nullable groupIdIm, whose default is an empty string rather than null.
 */
package com.renbevan.provider.data.healthy.request

data class GetIsGroupMemberReq(
    var groupIdIm:String? = ""
)
