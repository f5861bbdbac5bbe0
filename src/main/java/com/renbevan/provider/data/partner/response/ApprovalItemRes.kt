/*
 * Mutable serializable record of one approval item, with the same field names and types as
 * ApplyMedicineRes except one.
 */
package com.renbevan.provider.data.partner.response

import java.io.Serializable

/**
 * Unlike ApplyMedicineRes, approvalAmount may be null here, as may approvalDate and approver;
 * equality compares identity.
 */
class ApprovalItemRes(
    var address: String,
    var applicantAmount: Int,
    var applicantName: String,
    var applicantTel: String,
    var applyTime: String,
    var approvalAmount: Int?,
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
