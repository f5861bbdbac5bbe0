/*
 * Presents a full-width sheet pinned to the bottom of the screen with two choice rows and a cancel
 * button, and reports the tapped row as the number 1 or 2 to a callback held in a field.
 * newInstance stores that callback before the dialog is shown. onStart then sizes and places the
 * window, and onViewCreated wires the taps, each of which dismisses the dialog.
 */
package com.renbevan.tcjk.ui.circle.dialog

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import com.renbevan.provider.singleClick
import com.renbevan.tcjk.R

class FileShareDialog : DialogFragment() {

    /**
     * Set only through setOnClickListener and not kept in the arguments, so a dialog re-created by
     * the framework has no callback and its row taps just dismiss.
     */
    private var onClick : ((Int)->Unit)? = null

    companion object {

        fun newInstance( onSuccess : ((Int)->Unit)) = FileShareDialog().also {
            it.setOnClickListener(onSuccess)
        }
    }


    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.dialog_file_share,container)
    }

    override fun onStart() {
        super.onStart()
        dialog?.window?.let {
            isCancelable = true
            it.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            val dialogParams = it.attributes // 获取对话框当前的参数值
            dialogParams.width = ViewGroup.LayoutParams.MATCH_PARENT
            dialogParams.height = ViewGroup.LayoutParams.WRAP_CONTENT
            dialog?.window?.attributes = dialogParams
            dialog?.window?.setGravity(Gravity.BOTTOM)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val itemOne = requireView().findViewById<TextView>(R.id.tv_item1)
        itemOne.singleClick {
            onClick?.invoke(1)
            dismiss()
        }
        val itemTwo = requireView().findViewById<TextView>(R.id.tv_item2)
        itemTwo.singleClick {
            onClick?.invoke(2)
            dismiss()
        }

        val btnCancel = requireView().findViewById<TextView>(R.id.btn_cancel)
        // Cancel dismisses without invoking onClick, so the caller receives no value.
        btnCancel.singleClick {
            dismiss()
        }
    }


    fun setOnClickListener(onSuccess : (Int)->Unit){
        onClick = onSuccess
    }

}
