/*
 * Chat participant info where name and headPortrait are required and the level fields may be null.
 */
package com.renbevan.provider.data.healthy.response

data class ChatPersonInfo(
    val headPortrait:String,
    val name:String,
    var levelImgUrl:String? = null,
    val levelName:String? = null,
    val level:String? = null
)
