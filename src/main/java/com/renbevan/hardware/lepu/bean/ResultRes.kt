/*
 * Holds immutable Message, Status and Type strings plus a DataRes payload in data.
 */
package com.renbevan.hardware.lepu.bean

data class ResultRes(
    val Message: String,
    val Status: String,
    val Type: String,
    val data: DataRes
)
