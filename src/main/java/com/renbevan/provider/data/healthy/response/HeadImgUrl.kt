/*
 * Mutable record of an avatar download's length, name and address, none nullable.
 */
package com.renbevan.provider.data.healthy.response

data class HeadImgUrl(
    //长度
    var length: Int,
    //下载名称
    var name: String,
    //头像下载地址
    var url: String
)
