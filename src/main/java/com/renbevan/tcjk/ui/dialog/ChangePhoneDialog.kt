/*
 * Bottom dialog with a change-phone button and a cancel button. Change-phone calls the listener
 * and then closes the dialog; cancel only closes it. The listener is kept in a field set through
 * newInstance, not in the fragment arguments.
 */
package com.renbevan.tcjk.ui.dialog

import android.os.Bundle
import android.view.View
import android.widget.TextView
import com.renbevan.tcjk.R

class ChangePhoneDialog : AbstractBottomDialog() {

    private var onClickListener: OnClickListener? = null



    companion object {
        const val SEX_KEY = "content"


        fun newInstance(onClickListener: OnClickListener
        ): ChangePhoneDialog {
            val dialog = ChangePhoneDialog()
            dialog.setOnClickListener(onClickListener)
            return dialog
        }
    }




    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?
    ) {

        // The listener runs before dismiss, so it can act while the dialog is still attached.
        requireView().findViewById<TextView>(R.id.change_phone).setOnClickListener {
            onClickListener?.onClick()
            dismiss()
        }

        requireView().findViewById<TextView>(R.id.cancel).setOnClickListener {
            dismiss()
        }



    }



    fun setOnClickListener(onClickListener: OnClickListener) {
        this.onClickListener = onClickListener
    }

    /**
     * Layout resource handed to the base class through this override.
     */
    override fun setContentLayoutId() = R.layout.dialog_change_nickname

    interface OnClickListener {
        fun onClick()
    }
}
