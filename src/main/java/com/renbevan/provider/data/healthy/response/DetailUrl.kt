/*
 * Holds a non-null name, url and integer length, all of them mutable.
 */
package com.renbevan.provider.data.healthy.response

data class DetailUrl(
    var length: Int,
    var name: String,
    var url: String
)
