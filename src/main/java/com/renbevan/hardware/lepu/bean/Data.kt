/*
 * Measurement payload holding a type code plus identifier, raw and adv strings.
 */
package com.renbevan.hardware.lepu.bean

data class Data(
    val type: Int,
    val dataId: String,
    val rawData: String,
    val adv: String
)
