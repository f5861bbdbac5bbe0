/*
 * Holds four read-only nullable fields with a Boolean state; unlike LocalImg, it is not
 * Parcelable.
 */
package com.renbevan.provider.data.healthy.response

data class LocalImg2(
    val imgUrl: String?,
    val state: Boolean?,
    val url: String?,
    val goodsId: String?,
)
