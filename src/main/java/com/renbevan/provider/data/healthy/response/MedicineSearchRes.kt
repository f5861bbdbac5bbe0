/*
 * Wraps one page of medicine search results with its paging counters.
 */
package com.renbevan.provider.data.healthy.response

data class MedicineSearchRes(
    var pageNum: Int,
    var pageSize: Int,
    var totalNum: Int,
    var list: List<MedicineDetailsRes>
)
