/*
 * Does nothing when invoked; it serves as an empty callback function.
 */
package com.renbevan.tcjk.ui.circle.activity

object MedicineDialogCallback : () -> Unit {
    override fun invoke() {}
}
