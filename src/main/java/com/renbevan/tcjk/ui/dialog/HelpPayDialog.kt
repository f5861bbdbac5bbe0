/*
 * Shows a pay-or-refuse prompt as a DialogFragment with a transparent window and a popup
 * animation. Both buttons only forward to the listener set by newInstance and pass this dialog
 * along, so the listener decides whether and when to dismiss it.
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

class HelpPayDialog : DialogFragment() {

    private var onClickListener: OnClickListener? = null

    companion object {

        fun newInstance(onClickListener: OnClickListener): HelpPayDialog {
            val dialog = HelpPayDialog()
            dialog.setOnClickListener(onClickListener)
            return dialog
        }
    }

    override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.dialog_help_pay, container)
    }

    override fun onStart() {
        super.onStart()
        // A transparent window background lets the inflated layout's own shape show instead of the
        // default dialog frame.
        dialog?.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        dialog?.window?.setWindowAnimations(R.style.AnimationPopup)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Neither button dismisses the dialog here; if no listener was set, taps do nothing.
        requireView().findViewById<TextView>(R.id.tv_refuse).setOnClickListener {
            onClickListener?.onRefuse(this)
        }
        requireView().findViewById<TextView>(R.id.tv_toPay).setOnClickListener {
            onClickListener?.onToPay(this)
        }
    }

    fun setOnClickListener(onClickListener: OnClickListener) {
        this.onClickListener = onClickListener
    }

    fun showDialog(fragmentManager: FragmentManager) {
        // Uses a fixed tag, so findFragmentByTag("PermissionDialog") can find this dialog.
        this.show(fragmentManager, "PermissionDialog")
    }

    interface OnClickListener {
        fun onRefuse(medicineReqSuccDialog: HelpPayDialog)
        fun onToPay(medicineReqSuccDialog: HelpPayDialog)
    }
}
