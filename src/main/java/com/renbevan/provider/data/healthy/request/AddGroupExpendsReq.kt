/*
 * Pairs a string list with groupIdIm, which defaults to empty, not null.
 */
package com.renbevan.provider.data.healthy.request

data class AddGroupExpendsReq(
    var dos: ArrayList<String> ?=null,
    var groupIdIm: String?="",
)
