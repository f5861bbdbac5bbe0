package com.renbevan.tcjk.ui.main.fragment

import com.renbevan.tcjk.ui.dialog.MembershipDurationDialog

/**
 * Each invocation creates and returns a fresh MembershipDurationDialog; nothing is cached between
 * calls.
 */
private object MembershipDialogFactory:() -> MembershipDurationDialog {
    override fun invoke(): MembershipDurationDialog {
        return MembershipDurationDialog()
    }
}
