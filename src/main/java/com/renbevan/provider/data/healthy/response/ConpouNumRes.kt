/*
 * Wraps a single integer result value as an immutable data class.
 */
package com.renbevan.provider.data.healthy.response

data class ConpouNumRes(
    val result: Int
)
