/*
 * Holds six nullable values with no defaults, so callers must pass each one, even if it is null.
 */
package com.renbevan.provider.data.healthy.request

data class SetMeal(
    var giftTime: Int?,
    var id: Long?,
    var prices: Long?,
    var projectContent: String?,
    var time: Int?,
    var tag: Any?
)
