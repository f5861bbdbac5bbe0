/*
 * Mutable data class pairing the Boolean cotent with a String id; equality compares both.
 */
package com.renbevan.tcjk.eventbus

data class ScanEvent(
    var cotent: Boolean,
    var id:String,
)
