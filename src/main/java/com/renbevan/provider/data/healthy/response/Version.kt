/*
 * Immutable pair of API and app version strings, compared by value.
 */
package com.renbevan.provider.data.healthy.response

data class Version(
    val apiVersion: String,
    val appVersion: String
)
