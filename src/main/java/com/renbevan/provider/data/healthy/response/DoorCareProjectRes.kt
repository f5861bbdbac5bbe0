/*
 * Carries one door care project's fields, including a minPrice/maxPrice pair and a RegionRes list,
 * as an immutable Serializable value.
 */
package com.renbevan.provider.data.healthy.response

import java.io.Serializable

/**
 * Every field is non-null, so all must be supplied when built; Java serialization also needs each
 * regionRes element to be Serializable.
 */
data class DoorCareProjectRes(
    val channel: Int,
    val channelNames: String,
    val city: String,
    val createTime: String,
    val creatorName: String,
    val desc: String,
    val id: String,
    val maxPrice: Int,
    val minPrice: Int,
    val needProve: Int,
    val projectName: String,
    val projectUrl: String,
    val regionRes: List<RegionRes>,
    val role: Int,
    val roleNames: String,
    val status: Int,
    val type: String
) : Serializable
