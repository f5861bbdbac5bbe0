/*
 * A private function object whose invoke has an empty body.
 */
package com.renbevan.tcjk.ui.healthfile.adapter

private object HealthIndexExplainMedicineDialogAction : () -> Unit {
    override fun invoke() {
    }
}
