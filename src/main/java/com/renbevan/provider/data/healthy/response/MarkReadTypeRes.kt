/*
 * Has the same nullable, mutable fields as MarkReadTypeNewRes but is a distinct type, so instances
 * of the two never compare equal.
 */
package com.renbevan.provider.data.healthy.response

data class MarkReadTypeRes(
    var matchedCount: String?=null,
    var modifiedCount: String?=null,
    var modifiedCountAvailable: Boolean?=null,
    var upsertedId:String?=null,
)
