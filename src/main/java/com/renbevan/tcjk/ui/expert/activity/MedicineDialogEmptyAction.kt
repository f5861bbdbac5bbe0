/*
 * A do-nothing callback for places that require a () -> Unit.
 */
package com.renbevan.tcjk.ui.expert.activity

object MedicineDialogEmptyAction : () -> Unit {
    override fun invoke() {}
}
