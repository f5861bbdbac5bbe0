/*
 * A shared function object whose invocation does nothing, serving as an empty action.
 */
package com.renbevan.tcjk.ui.circle.adapter

internal object NoOpAction7 : () -> Unit {
    override fun invoke() {}
}
