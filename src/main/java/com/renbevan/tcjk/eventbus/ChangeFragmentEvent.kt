/*
 * Event holding an integer type; two events are equal when their types match.
 */
package com.renbevan.tcjk.eventbus

data class ChangeFragmentEvent(var type: Int)
