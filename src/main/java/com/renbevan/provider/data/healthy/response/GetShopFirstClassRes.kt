/*
 * Holds one first-level shop classification: its icon, id, name and number, all non-null strings.
 */
package com.renbevan.provider.data.healthy.response

data class GetShopFirstClassRes(
    var classifyIcon: String,
    var classifyId: String,
    var classifyName: String,
    var classifyNo: String
)
