/*
 * Mutable time of day; omitted fields default to 12:00:00.
 */
package com.renbevan.tcjk.ui.medicine

data class TimeEntity(var hour: Int = 12 , var minute: Int = 0 , var second: Int = 0)
