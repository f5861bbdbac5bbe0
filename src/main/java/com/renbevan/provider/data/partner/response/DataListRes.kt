/*
 * Generic page wrapper: a nullable item list with page number, page size and total count.
 */
package com.renbevan.provider.data.partner.response

data class DataListRes<T>(
    var list: ArrayList<T>?,
    var pageNum: Int,
    var pageSize: Int,
    var totalNum: Int
)
