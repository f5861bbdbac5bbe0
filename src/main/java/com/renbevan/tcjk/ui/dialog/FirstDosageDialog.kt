/*
 * Shows a non-cancelable confirm-or-cancel prompt. Confirm closes the dialog and then calls the
 * listener's onConfirm, while cancel only closes it.
 */
package com.renbevan.tcjk.ui.dialog

import android.os.Bundle
import android.view.View
import com.renbevan.tcjk.R
import kotlinx.android.synthetic.main.dialog_first_dosage.*

class FirstDosageDialog : BaseDialog() {

    companion object {
        fun newInstance(onClickListener: OnClickListener): FirstDosageDialog {
            val f = FirstDosageDialog()
            f.setOnClickListener(onClickListener)
            f.arguments = Bundle()
            f.isCancelable = false
            return f
        }
    }

    private var onClickListener: OnClickListener? = null

    override fun setContentLayoutId(): Int = R.layout.dialog_first_dosage

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // dismiss runs before onConfirm. If no listener was set, confirm simply closes the dialog.
        confirm.setOnClickListener {
            dismiss()
            onClickListener?.onConfirm()
        }
        cancel.setOnClickListener { dismiss() }
    }

    fun setOnClickListener(onClickListener: OnClickListener) {
        this.onClickListener = onClickListener
    }

    interface OnClickListener {
        fun onConfirm()
    }
}
