/*
 * A bottom-anchored dialog with two choices and a cancel button. The factory stores a callback
 * that receives 10 for the first choice or 30 for the second. onStart shapes the window each time
 * the dialog starts, and onViewCreated binds the buttons. Every button closes the dialog.
 */
package com.renbevan.tcjk.ui.dialog

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.TextView

import androidx.fragment.app.DialogFragment

import com.renbevan.provider.singleClick
import com.renbevan.tcjk.R

class DelayUseMedicineDialog : DialogFragment() {
    companion object{
        fun newInstance(onSuccess: (Long) -> Unit): DelayUseMedicineDialog {
            return DelayUseMedicineDialog().apply {
                setOnClickListener(onSuccess)
            }
        }
    }

    /**
     * This stays null on an instance built without newInstance, in which case the choices only
     * dismiss.
     */
    private var onClick: ((Long) -> Unit)? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.dialog_delay_use_medicine, container)
    }

    override fun onStart() {
        super.onStart()
        val window = dialog?.window
        // The window exists only while a dialog is attached, so styling is skipped otherwise.
        if (window != null) {
            isCancelable = true
            window.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            val params: WindowManager.LayoutParams = window.attributes
            // Full width and content height, together with bottom gravity, make the dialog a strip
            // along the screen's lower edge.
            params.width = ViewGroup.LayoutParams.MATCH_PARENT
            params.height = ViewGroup.LayoutParams.WRAP_CONTENT
            dialog?.window?.attributes = params
            dialog?.window?.setGravity(Gravity.BOTTOM)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        requireView().findViewById<TextView>(R.id.time1).singleClick {
            // The value is passed as Long, and the callback fires before dismiss.
            onClick?.invoke(10)
            this.dismiss()
        }
        requireView().findViewById<TextView>(R.id.time2).singleClick {
            onClick?.invoke(30)
            this.dismiss()
        }
        requireView().findViewById<TextView>(R.id.btn_cancel).singleClick { this.dismiss() }
    }

    fun setOnClickListener(onSuccess: (Long) -> Unit){
        onClick = onSuccess
    }

}
