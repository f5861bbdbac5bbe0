/*
 * Wraps a single nullable Long price, so callers must handle a missing value.
 */
package com.renbevan.provider.data.healthy.response

data class SetMealPrice(
    val price: Long?
)
