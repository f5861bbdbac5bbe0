/*
 * Carries a content id with two integer codes as a request object.
 */
package com.renbevan.provider.data.healthy.request

/**
 * Only contentId may be null.
 */
data class ContentOperationReq(
    var contentId: String?,
    var type: Int,
    var operateType: Int
)
