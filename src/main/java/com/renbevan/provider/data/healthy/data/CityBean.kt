/*
 * Pairs a status code and message with city details keyed by string.
 */
package com.renbevan.provider.data.healthy.data

data class CityBean(
    var code: Int,
    var data: Map<String, CityDetailBean>,
    var message: String
)
