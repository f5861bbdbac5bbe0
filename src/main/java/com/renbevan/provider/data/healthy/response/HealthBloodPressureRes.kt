/*
 * Carries blood pressure, heart rate, age and sex as nullable strings and extends
 * HealthIndexBaseRes, so it can be passed wherever that base type is expected.
 */
package com.renbevan.provider.data.healthy.response

/**
 * The generated equals, hashCode and copy cover only these constructor fields, not anything
 * inherited.
 */
data class HealthBloodPressureRes (
    var age: String? = null,  // 年龄
    var dataType: String? = null,  // 数据类型
    var diastolicPressure: String? = null,  // 舒张压
    var heartRate: String? = null,  // 心率
    var rangeType: String? = null,  // 范围类型
    var sex: String? = null,  // 性别
    var systolicPressure: String? = null,  // 收缩压
    var userId: String? = null  // 用户Id
) : HealthIndexBaseRes()
