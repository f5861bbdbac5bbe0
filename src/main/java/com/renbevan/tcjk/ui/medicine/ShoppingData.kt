/*
 * Single mutable visibility flag, isShow, which has no default.
 */
package com.renbevan.tcjk.ui.medicine

data class ShoppingData(
    var isShow : Boolean
)
