package com.renbevan.provider.data.healthy.response

/**
 *    desc   : <p>身高体质</p>
 */
data class HealthHeightAndWeightRes(
    var bmi: String? = null,
    var dataType: String? = null, //类型
    var height: String? = null,
    var weight: String? = null,
) : HealthIndexBaseRes()
