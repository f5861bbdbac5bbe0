/*
 * Pairs an integer approval type with an Int id, unlike ApprovalResultReq, whose id is a String.
 */
package com.renbevan.provider.data.partner.request

data class ApprovalReq(
    var approvalType : Int,/*审核类型*/
    var id : Int,
)
