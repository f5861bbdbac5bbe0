/*
 * Has the same paging shape as ExpertListRes, but its list holds ExpertOrderDetailRes entries.
 */
package com.renbevan.provider.data.healthy.response

data class ExpertOrderListRes(var pageNum:Int,var pageSize:Int,var totalNum:Int,var list:List<ExpertOrderDetailRes>)
