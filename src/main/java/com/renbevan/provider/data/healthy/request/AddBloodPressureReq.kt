package com.renbevan.provider.data.healthy.request

/**
 * 添加血压数据请求体
 */
data class AddBloodPressureReq(
    var diastolicPressure: String? = null,//(String): 舒张压
    var systolicPressure: String? = null,//(String): 收缩压
    var heartRate: String? = null,//(String): 心率
    var dataType: Int? = null,// 数据类型
) : AddHealthDataBaseReq()
