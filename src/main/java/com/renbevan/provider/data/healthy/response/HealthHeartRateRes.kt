package com.renbevan.provider.data.healthy.response

/**
 *    desc   : <p>心率</p>
 */
data class HealthHeartRateRes(
    var age: String? = null,
    var heartRate: String? = null,
    var rangeType: String? = null, //范围类型
    var sex: String? = null,
    var userId: String? = null,
) : HealthIndexBaseRes()
