/*
 * Mutable data class carrying one non-null String, event, compared by value.
 */
package com.renbevan.tcjk.eventbus

data class StartLoginEvent(
    var event: String,
)
