/*
 * Holds one content post with its author, review, shelf, ad and counter fields, and
 * Java-serializes together with its nested beans; the secondary constructor builds an otherwise
 * empty instance that carries only a viewType.
 */
package com.renbevan.provider.data.healthy.request

import com.renbevan.basemodule.basedata.Topic
import java.io.Serializable

/**
 * The counters, the collect and great flags, length, distance and viewType are var, so they can
 * change in place, and because this is a data class, equals and hashCode change with them.
 */
data class ContentBaseEntity(
    val title: String,
    val content: String,
    val topics: List<Topic>?,
    val images: List<String>,
    val videoUrl: String?,
    val type: Int,
    val lat: String?,
    val lng: String?,
    val width: Int,
    val height: Int,
    val areaId: String?,
    val author: String?,
    val authorId: String?,
    val authorImgUrl: String?,//作者｜作者id｜作者头像
    val checkTime: String?,
    val checkUser: String?,
    var isCollect: Boolean?,
    var isGreat: Boolean?,
    var collectCount: Int? = 0,
    val createTime: String?,
    val failureReason: String?,
    var greatCount: Int? = 0,
    val heatOrder: Int? = 0,
    val id: String?,
    val readCount: Int? = 0,
    var shareCount: Int? = 0,
    val shelfReason: List<ShelfReasonBean>?,
    val shelfStatus: Int?,
    val status: Int?,
    val ad: AdBean?,
    val adStatus: Int?,
    var length: Int,
    var distance: Double?,
    val level: Int?,
    var viewType: Int = 0,
) : Serializable {
    /**
     * Passes every field positionally, so collectCount, greatCount, heatOrder, readCount and
     * shareCount become null rather than their default 0; type, width, height and length become
     * -1.
     */
    constructor(viewType: Int) : this(
        "", "", arrayListOf(), arrayListOf(), null, -1, null, null, -1, -1,
        null, null, null, null, null, null, null, null, null, null,
        null, null, null, null, null, null, null, null, null, null,
        null, -1, null, null, viewType
    )

    data class ShelfReasonBean(
        val checkUser: String,
        val checkUserId: String,
        val date: String,
        val description: String,
        val reason: String
    ) : Serializable

    /**
     * Its image is a non-null nested bean, so an AdBean always carries an ImageBean.
     */
    data class AdBean(
        val commodityId: String, // string
        val image: ImageBean,
        val manufacturer: String, // string
        val salesName: String // string
    ) : Serializable {
        data class ImageBean(
            val length: Int, // integer
            val name: String, // string
            val url: String // string
        ) : Serializable
    }
}
