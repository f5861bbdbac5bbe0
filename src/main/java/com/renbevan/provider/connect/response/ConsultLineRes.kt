package com.renbevan.provider.connect.response

/**
 * Queue status for a doctor consultation; peopleNum and waitingTime are the expected wait,
 * meaningful when line is true.
 */
data class ConsultLineRes(
    var doctorHeadPortrait: String,//医生头像url
    var doctorName: String,//医生名称
    var doctorSeatNum: String,//医生坐席号
    var doctorTitle: String,//医生职称
    var imUserId: String,//医生IMuserId
    var line: Boolean,//是否排队
    var medicineChestNo: String,//药柜编号
    var peopleNum: Int,//排队人数
    var waitingTime: Int//排队时间（预计）
)
