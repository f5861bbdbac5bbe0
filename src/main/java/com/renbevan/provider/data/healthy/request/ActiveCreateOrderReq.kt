/*
 * Carries an order's delivery address and region IDs alongside a parallel set of give-prefixed
 * fields, plus activity and pay-channel values.
 */
package com.renbevan.provider.data.healthy.request

/**
 * Every property is a non-null var, so it can be changed after construction; region IDs are Int,
 * activityId is Long, and familyId and giveId are String.
 */
data class ActiveCreateOrderReq(
    var activityId: Long,
    var address: String,
    var areaId: Int,
    var cityId: Int,
    var familyId: String,
    var giveAddress: String,
    var giveAreaId: Int,
    var giveCityId: Int,
    var giveId: String,
    var giveImage: String,
    var giveName: String,
    var giveParentId: Int,
    var givePhone: String,
    var giveReceivingName: String,
    var giveReceivingPhone: String,
    var parentId: Int,
    var payChannel: Int,
    var receivingName: String,
    var receivingPhone: String
)
