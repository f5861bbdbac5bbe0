package com.renbevan.provider.data.common

import java.io.Serializable

/**
 * 基础列表回复数据结构
 */
data class BaseListResp<T>(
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
    var succeed: Boolean,
    /**
     * data字段包含业务字段
     */
    var data: T
) : Serializable
