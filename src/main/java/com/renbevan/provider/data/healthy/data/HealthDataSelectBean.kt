/*
 * Holds a data type code with up to two string values, all nullable.
 */
package com.renbevan.provider.data.healthy.data

data class HealthDataSelectBean(
    var dataType: Int? = null,
    var value1: String? = null,
    var value2: String? = null
)
