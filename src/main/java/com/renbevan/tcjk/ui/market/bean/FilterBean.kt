package com.renbevan.tcjk.ui.market.bean

/**
 * One entry of the order filter popup: the text shown and a value that goes with it.
 */
data class FilterBean constructor(var name: String, var value: String)
