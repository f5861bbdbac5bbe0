/*
 * Holds one recommended content item as a plain data value: its text, images and video link,
 * author details, location strings, counters, and the isCollect, isFollow and isGreat flags, with
 * its topics typed as the imported Topic class.
 */
package com.renbevan.provider.data.healthy.response

import com.renbevan.basemodule.basedata.Topic

/**
 * readCount is the only var, so it can be changed in place; any other field needs copy(). Fields
 * such as ad and distance are nullable.
 */
data class RecommodContentRes(
    val ad: String?,
    val adStatus: Int,
    val areaId: Int,
    val author: String,
    val authorId: String,
    val authorImgUrl: String,
    val collectCount: Long,
    val content: String,
    val createTime: String,
    val distance: String?,
    val failureReason: String?,
    val greatCount: Long,
    val heatOrder: String?,
    val height: Int,
    val id: String,
    val images: List<String>,
    val isCollect: Boolean,
    val isFollow: Boolean,
    val isGreat: Boolean,
    val lat: String,
    val length: Int,
    val level: Int,
    val levelImgUrl: String?,
    val levelName: String?,
    val lng: String,
    val personalLabel: String?,
    var readCount: Long,
    val shareCount: Long,
    val shelfStatus: Int,
    val status: Int,
    val tags: List<String>,
    val title: String,
    val topics: List<Topic>,
    val type: Int,
    val videoUrl: String,
    val width: Int
)
