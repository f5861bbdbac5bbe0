/*
 * Mutable entry with type, name and image URL; isChecked defaults to false.
 */
package com.renbevan.tcjk.ui.medicine

data class DrinkDrugsData(
    var type:Int,
    var name:String,
    var ivHeadUrl: String,
    var isChecked:Boolean = false
)
