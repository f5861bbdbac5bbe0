package com.renbevan.provider.data.common

/**
 * 返回data为空时的回复数据结构
 */
data class EmptyResp(
    /**
     * 错误码
     */
    var status: Int,
    /**
     * 错误信息
     */
    var message: String,
    /**
     * 是否成功
     */
    var succeed: Boolean
)
