/*
 * Carries one mutable event string and compares by value as a data class.
 */
package com.renbevan.tcjk.ui.call.event

data class EventBusy(var event: String)
