/*
 * Has the same two fields as ApprovalReq, but keeps the id as a String.
 */
package com.renbevan.provider.data.partner.request

data class ApprovalResultReq(
    var approvalType : Int,
    var id : String
)
