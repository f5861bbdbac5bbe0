/*
 * Holds two non-null MainItemRes lists, first and second, as read-only properties.
 */
package com.renbevan.provider.data.healthy.response

data class MainItemListRes(
    val first: List<MainItemRes>,
    val second: List<MainItemRes>,
)
