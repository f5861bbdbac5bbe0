/*
 * Pairs an integer code with its display text for one picker choice.
 */
package com.renbevan.tcjk.ui.health.data

data class PickerOption(val code: Int, val content: String)
