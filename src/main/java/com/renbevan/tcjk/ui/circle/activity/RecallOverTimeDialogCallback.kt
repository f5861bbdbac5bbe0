/*
 * Does nothing when invoked; it serves as an empty callback function.
 */
package com.renbevan.tcjk.ui.circle.activity

object RecallOverTimeDialogCallback : () -> Unit {
    override fun invoke() {}
}
