/*
 * Mutable record of one application with applicant, receiver, amount and approval fields,
 * serializable through Java serialization.
 */
package com.renbevan.provider.data.partner.response

import java.io.Serializable

/**
 * This is not a data class, so equals compares identity, and only approvalDate and approver may be
 * null.
 */
class ApplyMedicineRes(
    var address: String,
    var applicantAmount: Int,
    var applicantName: String,
    var applicantTel: String,
    var applyTime: String,
    var approvalAmount: Int,
    var approvalDate: String?,
    var approvalStatus: Int,
    var approver: String?,
    var arrivalTime: String,
    var id: Long,
    var model: String,
    var partnerId: Long,
    var pid: Long,
    var receiverName: String,
    var receiverTel: String
):Serializable
