/*
 * Pairs humidity and temperature readings, both kept as read-only strings.
 */
package com.renbevan.provider.data.healthy.response

data class KitStatusRes(
    val humidity: String, //湿度
    val temperature: String, //温度
)
