/*
 * Invoking it does nothing; it fills a () -> Unit slot.
 */
package com.renbevan.tcjk.ui.circle.activity

private object CircleUpdateNoOp : () -> Unit {
    override fun invoke() {
    }
}
