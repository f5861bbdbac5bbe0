/*
 * Holds `editId`, `id` and `nickName` as mutable, non-null strings.
 */
package com.renbevan.provider.data.healthy.request

data class UpdateRemarkNameReq(
    var editId: String,
    var id: String,
    var nickName: String
)
