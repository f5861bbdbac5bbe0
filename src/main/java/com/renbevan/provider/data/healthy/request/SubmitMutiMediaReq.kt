/*
 * Holds two required IM user ids, a from id and a to id.
 */
package com.renbevan.provider.data.healthy.request

data class SubmitMutiMediaReq(
    val fromImUserId: String,
    val toImUserId: String
)
