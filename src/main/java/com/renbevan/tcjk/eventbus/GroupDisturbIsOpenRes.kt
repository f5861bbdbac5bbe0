/*
 * Result holding whether disturb mode is open, plus an integer type.
 */
package com.renbevan.tcjk.eventbus

data class GroupDisturbIsOpenRes(var isOpenDisturb: Boolean, var type : Int)
