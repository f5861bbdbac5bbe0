package com.renbevan.provider.data.healthy.request

/**
 * 类描述：添加标签实体
 */
data class FeedBackTagEntity(

    var type: Int, // 标签类型
    var tagName: String,// 标签名字

)
