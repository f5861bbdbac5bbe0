/*
 * Event holding two mutable integers: a type and a number.
 */
package com.renbevan.tcjk.eventbus

data class MedicationEvent(var type : Int , var num : Int)
