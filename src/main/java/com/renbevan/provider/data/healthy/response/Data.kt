/*
 * All seven properties are non-null without defaults, so each must be supplied, including the
 * Version list.
 */
package com.renbevan.provider.data.healthy.response

data class Data(
    val appVersion: String,
    val internalPageHost: String,
    val isForbidden: Boolean,
    val isForceUpdate: Boolean,
    val notice: String,
    val url: String,
    val version: List<Version>
)
