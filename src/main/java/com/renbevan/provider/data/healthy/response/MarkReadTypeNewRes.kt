/*
 * All four fields are mutable and default to null, so an instance can be built with no arguments.
 */
package com.renbevan.provider.data.healthy.response

data class MarkReadTypeNewRes(
    var matchedCount: String?=null,
    var modifiedCount: String?=null,
    var modifiedCountAvailable: Boolean?=null,
    var upsertedId:String?=null,
)
