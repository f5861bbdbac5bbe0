/*
 * Shows a success prompt with one confirm button. That button passes the dialog itself to the
 * listener instead of dismissing, so the caller decides when it closes. newInstance sets the
 * listener, showDialog adds the dialog under a fixed tag, and onStart styles the window each time
 * the dialog becomes visible.
 */
package com.renbevan.tcjk.ui.dialog

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import com.renbevan.tcjk.R

class MedicineReqSuccDialog : DialogFragment() {

    private var onClickListener: OnClickListener? = null

    companion object {
        fun newInstance(
            onClickListener: OnClickListener
        ) = MedicineReqSuccDialog().apply {
            setOnClickListener(onClickListener)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.dialog_medicine_req_succ, container)
    }

    override fun onStart() {
        super.onStart()
        // The window only exists once the dialog is created, so it is styled here. A transparent
        // background replaces the default dialog colour behind the layout, and the popup animation
        // style is applied.
        dialog?.window?.run {
            setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            setWindowAnimations(R.style.AnimationPopup)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        requireView().findViewById<TextView>(R.id.tv_confirm).setOnClickListener {
            onClickListener?.onConfirm(this)
        }
    }

    fun setOnClickListener(onClickListener: OnClickListener) {
        this.onClickListener = onClickListener
    }

    fun showDialog(fragmentManager: FragmentManager) {
        show(fragmentManager, "PermissionDialog")
    }

    interface OnClickListener {
        fun onConfirm(medicineReqSuccDialog: MedicineReqSuccDialog)
    }
}
