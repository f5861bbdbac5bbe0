/*
 * Shared action that does nothing when invoked, usable wherever a ()->Unit is needed.
 */
package com.renbevan.tcjk.ui.doorcare.activity

internal  object NoOpAction:()->Unit{

    override fun invoke() {}

}
