/*
 * Holds a numeric id and the boolean bind result.
 */
package com.renbevan.provider.connect.response

data class BindScanRes(
    var id: Int,
    /** 绑定结果 */
    var result: Boolean
)
