/*
 * Holds one interest's id, display text and image URL.
 */
package com.renbevan.provider.data.healthy.response

data class InterestEntry(
        var imgUrl: String,
        var interest: String,
        var interestId: String
)
