package com.renbevan.provider.data.healthy.response

/**
 *    desc   : <p>头围</p>
 */
data class HealthHeadSizeRes(
    var age: String? = null,
    var headSize: String? = null,
    var rangeType: String? = null, //范围类型
    var sex: String? = null,
    var userId: String? = null,
) : HealthIndexBaseRes()
