/*
 * A no-op callback: invoking it does nothing and returns immediately.
 */
package com.renbevan.tcjk.ui.circle.activity

internal object EmptyMedicineDialogAction : () -> Unit {
    override fun invoke() {

    }

}
