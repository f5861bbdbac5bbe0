/*
 * Pairs immutable Int max and min values; nothing here enforces their order.
 */
package com.renbevan.hardware.lepu.bean

data class RateOfBurnFat(
    val max: Int,
    val min: Int
)
