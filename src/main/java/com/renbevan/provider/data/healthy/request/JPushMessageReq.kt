/*
 * Bundles a message query type, a channel and user target, and paging numbers.
 */
package com.renbevan.provider.data.healthy.request

data class JPushMessageReq(val type: Int,
                           val target:Target,
                           val pageNum: Int,
                           val pageSize: Int){
    data class Target(val channel: String,val userId: String)
}
