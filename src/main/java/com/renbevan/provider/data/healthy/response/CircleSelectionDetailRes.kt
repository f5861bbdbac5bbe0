/*
 * Read-only entry holding topic, description, creation time, id, images and an integer isTop
 * value.
 */
package com.renbevan.provider.data.healthy.response

data class CircleSelectionDetailRes(
        val answerDescription: String,
        val answerTopic: String,
        val createTime: String,
        val id: Long,
        val images: List<String>,
        val isTop: Int
)
