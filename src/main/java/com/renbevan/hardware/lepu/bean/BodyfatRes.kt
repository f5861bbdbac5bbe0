/*
 * Response wrapper whose only field holds the analysis result.
 */
package com.renbevan.hardware.lepu.bean

data class BodyfatRes(
    val Result: ResultRes
)
