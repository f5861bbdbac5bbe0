/*
 * Holds nullable configuration strings, with a separate path field for Android and for iOS.
 */
package com.renbevan.provider.data.healthy.response

data class ConpouConfigRes(
    val content: String?,
    val hostApi: String?,
    val path_Android: String?,
    val path_iOS: String?
)
