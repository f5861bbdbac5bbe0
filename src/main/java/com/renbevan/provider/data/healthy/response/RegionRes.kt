/*
 * Immutable pair of a city id and its parent id, both non-null strings.
 */
package com.renbevan.provider.data.healthy.response

data class RegionRes(
    val cityId: String,
    val parentId: String
)
