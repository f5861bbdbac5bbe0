/*
 * Pairs a mutable event string with an integer time, compared by value.
 */
package com.renbevan.tcjk.ui.call.event

data class EventCall(var event: String,var time:Int)
