/*
 * No-op action object: invoke returns immediately and keeps no state.
 */
package com.renbevan.tcjk.ui.circle.adapter

internal object EmptyActionD : () -> Unit {
    override fun invoke() {
        // do nothing
    }
}
