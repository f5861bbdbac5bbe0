/*
 * A private no-argument action whose invocation does nothing.
 */
package com.renbevan.tcjk.ui.main.fragment

private object EmptyAdByCodeAction3 : () -> Unit {
    override fun invoke() {

    }
}
