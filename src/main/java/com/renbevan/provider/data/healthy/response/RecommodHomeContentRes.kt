/*
 * Wraps one page of recommended content items with its paging counts.
 */
package com.renbevan.provider.data.healthy.response

data class RecommodHomeContentRes(
    val list: List<RecommodContentRes>,
    val pageNum: Int,
    val pageSize: Int,
    val totalNum: Int
)
