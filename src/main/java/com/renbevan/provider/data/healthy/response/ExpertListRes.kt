/*
 * Pairs the paging counters pageNum, pageSize and totalNum with one list of ExpertRecommendRes
 * entries, and none of the fields are nullable.
 */
package com.renbevan.provider.data.healthy.response

data class ExpertListRes(var pageNum:Int,var pageSize:Int,var totalNum:Int,var list:List<ExpertRecommendRes>)
