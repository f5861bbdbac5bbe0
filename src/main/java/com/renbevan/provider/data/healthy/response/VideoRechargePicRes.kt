/*
 * Mutable pair of title and content strings, both reassignable after construction.
 */
package com.renbevan.provider.data.healthy.response

data class VideoRechargePicRes(
    var content: String,
    var title: String
)
