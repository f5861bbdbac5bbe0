/*
 * Starts AddMedicineBoxScanCodeActivity from the fragment's activity and then sets a fade
 * transition. requireActivity throws if the fragment is detached.
 */
package com.renbevan.tcjk.ui.main.fragment

import com.renbevan.tcjk.ui.scanqrcode.AddMedicineBoxScanCodeActivity

import org.jetbrains.anko.startActivity

internal class ScanCodePermissionAction(private val parent: ScanClickListener) : () -> Unit {
    override fun invoke() {
        parent.fragment.requireActivity().startActivity<AddMedicineBoxScanCodeActivity>()
        // This call must follow startActivity so that the fade applies to the transition just
        // started.
        parent.fragment.activity?.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out)
    }
}
