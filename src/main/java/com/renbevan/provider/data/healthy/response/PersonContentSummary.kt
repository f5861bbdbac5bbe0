/*
 * Holds one content item's author, counters, images, video and topics as a mutable, serializable
 * record.
 */
package com.renbevan.provider.data.healthy.response

import com.renbevan.basemodule.basedata.Topic
import java.io.Serializable

/**
 * Data-class equality compares every field, and Java serialization also requires each Topic in
 * topics to be serializable.
 */
data class PersonContentSummary(
        var author: String?,
        var authorId: String?,
        var authorImgUrl: String?,
        var collectCount: Int,
        var contentId: String?,
        var createTime: String?,
        var greatCount: Int,
        var images: List<String>,
        var isGreat: Boolean,
        var level: Int,
        var levelImgUrl: String?,
        var levelName: String?,
        var readCount: Int,
        var shareCount: Int,
        var title: String,
        var type: Int,
        var videoUrl: String?,
        var topics: List<Topic>?
): Serializable
