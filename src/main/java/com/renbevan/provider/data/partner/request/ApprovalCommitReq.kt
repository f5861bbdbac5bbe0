/*
 * Bundles an application's address, quantity, apply and arrival time strings, model, and receiver
 * name and phone.
 */
package com.renbevan.provider.data.partner.request

data class ApprovalCommitReq(
    var address : String,
    var applicantAmount : Int,
    var applyTime : String,
    var arrivalTime : String,
    var model : String,
    var receiverName : String,
    var receiverTel : String
)
