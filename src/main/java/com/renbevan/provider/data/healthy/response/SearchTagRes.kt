package com.renbevan.provider.data.healthy.response

import com.renbevan.basemodule.basedata.Topic
import java.io.Serializable
import java.util.ArrayList

/**
 * 搜索标签数据
 */
data class SearchTagRes(
    var type: Int,
    var topicContentVOS: ArrayList<Topic>
): Serializable
