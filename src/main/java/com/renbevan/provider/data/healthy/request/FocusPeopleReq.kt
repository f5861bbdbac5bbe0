/*
 * Holds two non-null author ids, fixed at construction and compared by value.
 */
package com.renbevan.provider.data.healthy.request

data class FocusPeopleReq(
    val authorId:String,
    val followAuthorId:String
)
