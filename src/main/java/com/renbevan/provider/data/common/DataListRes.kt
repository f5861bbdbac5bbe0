/*
 * Holds one page of items of any type T with its page number, page size and total count.
 */
package com.renbevan.provider.data.common

import java.util.ArrayList

data class DataListRes<T>(var list: ArrayList<T>,
                          var pageNum: Int,
                          var pageSize: Int,
                          var totalNum: Int)
