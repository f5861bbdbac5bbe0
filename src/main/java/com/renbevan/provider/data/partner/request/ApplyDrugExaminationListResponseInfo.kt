/*
 * Holds one application entry: string ids, the applicant's name, address and quantity, a date, an
 * integer state and the approver.
 */
package com.renbevan.provider.data.partner.request

data class ApplyDrugExaminationListResponseInfo(
    var orderId : String,
    var id : String,
    var applicantName : String,/*申请人姓名*/
    var applicantAddress : String,/*申请地址*/
    var applicantAmount : Int,/*申请数量*/
    var approvalDate : String,/*申请日期*/
    var approvalState : Int,/*申请状态*/
    var approver : String,/*审核人*/
)
