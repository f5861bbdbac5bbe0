/*
 * Holds one post's detail. Counts and media fields are read-only, while the loosely typed Any?
 * fields are var, so they can be reassigned after parsing.
 */
package com.renbevan.provider.data.healthy.response

/**
 * The generated equals and hashCode compare every field, including those mutable Any? ones, so
 * reassigning one changes equality.
 */
data class EpidemicDetailRes(
    val id: String,
    val createTime: String,
    val author: String,
    val authorImgUrl: String,
    val authorId: String,
    val title: String,
    val type: Int,
    val images: List<String>,
    val content: String,
    var ad: Any?,//后台广告信息
    val adStatus: Int,//0-不是广告；1-是广告
    var tags: Any?,//命中标签
    var topics: Any?,//命中话题
    val readCount: Int,
    val greatCount: Int,
    val collectCount: Int,
    val shareCount: Int,
    val lat: String,
    val lng: String,
    val videoUrl: String,
    val width: Int,
    val height: Int,
    val areaId: Int,
    val length: Int,//视频长度大于0则是视频
    var isGreat: Any?,//0-否
    var isCollect: Any?,//是否收藏
    var distance: Any?,//距离
    val status: Int,
    var failureReason: Any?,//失败原因
    var personalLabel: Any?,//个性化推荐时的个性化标签
    var isFollow: Any?,
    val level: Int//1-普通视频；2-好看视频
)
