/*
 * Carries optional group expand details, each defaulting to null when omitted.
 */
package com.renbevan.provider.data.healthy.request

data class AddGroupExpendReq(
    var expandGroupIdIm: String ?=null,
    var groupName: String ?=null,
    var groupUrl: String ?=null,
    var groupIntroduce: String ?=null,
)
