package com.renbevan.provider.data.healthy.request

/**
 *用户手术信息
 *@param guardianId Long 关联家庭成员的 Id
 *@param operateDate 手术日期
 *@param operateName 手术名称
 *@param userId 关联用户的 Id
 *
 */
data class AddOperationRecordReq(
    val guardianId: Long?,
    val operateDate: String,
    val operateName: String,
    val userId: Long,
)
