package com.renbevan.tcjk.ui.dialog

import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.fragment.app.FragmentManager
import com.renbevan.provider.singleClick
import com.renbevan.tcjk.R

/**
 * Tells that the medicine exchange was submitted; its button hands the dialog to the listener, or closes it when it has
 * none (re-created by the system, e.g. after a rotation).
 */
class MedicineChangeSuccDialog : BaseDialog() {

    interface OnClickListener {
        fun onConfirm(medicineChangeSuccDialog: MedicineChangeSuccDialog)
    }

    companion object {
        fun newInstance(listener: OnClickListener): MedicineChangeSuccDialog = MedicineChangeSuccDialog().apply {
            this.listener = listener
            isCancelable = false
        }
    }

    private var listener: OnClickListener? = null

    override fun setContentLayoutId(): Int = R.layout.dialog_medicine_change_succ

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        view.findViewById<TextView>(R.id.tv_confirm).singleClick { listener?.onConfirm(this) ?: dismiss() }
    }

    fun showDialog(fragmentManager: FragmentManager) {
        if (isAdded || fragmentManager.findFragmentByTag("MedicineChangeSuccDialog") != null) return
        show(fragmentManager, "MedicineChangeSuccDialog")
    }
}
