/*
 * Carries one nullable groupIdIm that becomes an empty string, not null, when omitted.
 */
package com.renbevan.provider.data.healthy.request

data class GetGroupExpireTimeReq(
    var groupIdIm:String? = ""
)
