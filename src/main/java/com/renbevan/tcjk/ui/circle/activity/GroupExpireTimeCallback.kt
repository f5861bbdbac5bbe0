/*
 * A Function0 of Unit whose invoke does nothing, for places that need a no-argument callback.
 */
package com.renbevan.tcjk.ui.circle.activity

internal object GroupExpireTimeCallback : Function0<Unit> {
    override fun invoke() {

    }

}
