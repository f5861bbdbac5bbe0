/*
 * Holds one activity record; its strings and commodity list may be null, while the numeric and
 * Boolean fields are non-null and always need values.
 */
package com.renbevan.provider.data.healthy.response

data class OfferLoveActiveRes(
    var activityId: Long,
    var daySharePoint: Int,
    var description: String?,
    var endTime: String?,
    var freight: Long,
    var applyId: String?,
    var onceSharePoint: Int,
    var orderNumber: Int,
    var sharePoint: Boolean,
    var startTime: String?,
    var title: String?,
    var activityNum: Int,
    var activityCommodities: List<ActivityCommoditiesRes>?
)
