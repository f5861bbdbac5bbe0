/*
 * Event holding one mutable integer, backType, which data-class equality compares.
 */
package com.renbevan.tcjk.eventbus

data class BackToMainEvent(var backType: Int)
