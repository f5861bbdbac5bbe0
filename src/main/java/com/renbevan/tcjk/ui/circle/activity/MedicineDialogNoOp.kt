/*
 * A () -> Unit whose invoke does nothing, for callers needing a callback.
 */
package com.renbevan.tcjk.ui.circle.activity

private object MedicineDialogNoOp : () -> Unit {
    override fun invoke() {
    }
}
