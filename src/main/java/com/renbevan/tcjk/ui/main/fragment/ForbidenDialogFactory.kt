/*
 * Each invocation builds and returns a new ForbidenUserVideoDialog instance.
 */
package com.renbevan.tcjk.ui.main.fragment

import com.renbevan.tcjk.ui.dialog.ForbidenUserVideoDialog

private object ForbidenDialogFactory: () -> ForbidenUserVideoDialog {
    override fun invoke(): ForbidenUserVideoDialog {
        return ForbidenUserVideoDialog()
    }
}
