/*
 * Bottom sheet that asks the user to confirm leaving, and reports a confirmation through a single
 * callback. newInstance stores the listener on the fragment, and the two buttons either notify it
 * and close or just close.
 */
package com.renbevan.tcjk.ui.dialog

import android.os.Bundle
import android.view.View
import android.widget.TextView
import com.renbevan.tcjk.R

class QuitFamilyDialog : AbstractBottomDialog() {
    private var onClickListener: OnClickListener? = null
    override fun setContentLayoutId(): Int {
        return R.layout.dialog_quit_family
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Quit calls the listener first and then dismisses. With no listener set, it still
        // dismisses.
        requireView().findViewById<TextView>(R.id.tv_quit).setOnClickListener {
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

    interface OnClickListener {
        fun onClick()
    }

    companion object {
        const val SEX_KEY = "content"
        fun newInstance(onClickListener: OnClickListener): QuitFamilyDialog {
            val dialog = QuitFamilyDialog()
            dialog.setOnClickListener(onClickListener)
            return dialog
        }
    }
}
