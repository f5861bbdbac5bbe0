/*
 * Holds one question entry; only createTime may be null, and no field has a default.
 */
package com.renbevan.provider.data.healthy.response

data class QuestionItem(
    val createTime: String?,
    val description: String, //描述
    val image: String,
    val id: String, //问题编号
    val isUse: Boolean,
    val name: String //问题名称
)
