package com.renbevan.provider.data.healthy.response

/**
 * 图文信息
 */
data class ImageEntity(
    // 图片地址
    val imgUrl: String,
    // 图文状态
    val state: String,
    // 链接地址
    val url: String
)
