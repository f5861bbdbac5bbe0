/*
 * Asks whether to give up a payment, using the layout that setContentLayoutId hands to BaseDialog.
 * newInstance makes the dialog cancelable and attaches an OnClickListener. The confirm or cancel
 * method of that listener runs right after the matching button dismisses the dialog.
 */
package com.renbevan.tcjk.ui.love.dialog

import android.os.Bundle
import android.view.View
import android.widget.TextView
import com.renbevan.tcjk.R
import com.renbevan.tcjk.ui.dialog.BaseDialog

class GiveUpPayDialog : BaseDialog() {
    companion object {
        fun newInstance(onClickListener: OnClickListener): GiveUpPayDialog {
            val dialog = GiveUpPayDialog()
            dialog.setOnClickListener(onClickListener)
            dialog.isCancelable = true
            return dialog
        }
    }

    override fun setContentLayoutId(): Int {
        return R.layout.dialog_give_up_pay
    }

    private var mOnClickListener: OnClickListener? = null

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        requireView().findViewById<TextView>(R.id.confirm).setOnClickListener {
            dismiss()
            mOnClickListener?.onConfirmClickListener()
        }
        requireView().findViewById<TextView>(R.id.cancel).setOnClickListener {
            dismiss()
            mOnClickListener?.onCancelClickListener()
        }
    }

    /**
     * Private, so newInstance is the only place a listener is attached. Without one, both buttons
     * just dismiss.
     */
    private fun setOnClickListener(onClickListener: OnClickListener) {
        mOnClickListener = onClickListener
    }

    /**
     * Has one method per button, so a caller must handle both outcomes.
     */
    interface OnClickListener {
        fun onConfirmClickListener()
        fun onCancelClickListener()
    }
}
