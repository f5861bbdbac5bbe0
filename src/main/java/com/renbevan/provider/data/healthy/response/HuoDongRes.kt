/*
 * Holds one activity's data: commodities, ids, status and type codes, share-point settings,
 * freight and string start and end times.
 */
package com.renbevan.provider.data.healthy.response

/**
 * No property has a default, so every one must be given.
 */
data class HuoDongRes(
    var activityCommodities: List<ActivityCommodity>,
    var activityId: Long,
    var activityNum: Int,
    var activityStatus: Int,
    var activityType: Int,
    var activityUrl: String,
    var applyId: Long,
    var channel: Int,
    var customerAccount: String,
    var daySharePoint: Int,
    var description: String,
    var endTime: String,
    var freight: Int,
    var imgUrl: String,
    var onceSharePoint: Int,
    var orderNumber: Long,
    var sharePoint: Boolean,
    var startTime: String,
    var title: String
)
