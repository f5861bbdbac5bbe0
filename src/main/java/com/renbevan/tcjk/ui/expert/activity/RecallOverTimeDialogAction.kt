/*
 * A single shared no-argument callback whose invoke body is empty.
 */
package com.renbevan.tcjk.ui.expert.activity

object RecallOverTimeDialogAction : () -> Unit {
    override fun invoke() {

    }
}
