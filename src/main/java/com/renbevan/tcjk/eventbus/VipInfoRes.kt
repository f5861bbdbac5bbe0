/*
 * Pairs an Int type with a String date; equality and copy cover both.
 */
package com.renbevan.tcjk.eventbus

data class VipInfoRes(
    var type:Int,
    var date:String,
)
