/*
 * Shows a dialog on the dialog_permission layout with confirm and cancel buttons. Each button
 * closes the dialog and then calls the matching listener method. newInstance makes it
 * non-cancelable, so the buttons are the only way to close it.
 */
package com.renbevan.tcjk.ui.dialog

import android.os.Bundle
import android.view.View
import android.widget.TextView

import androidx.fragment.app.FragmentManager

import com.renbevan.tcjk.R

import java.util.ArrayList

/**
 * 打开权限弹窗
 */
class PermissionDialog constructor(var permissions : ArrayList<String> = ArrayList()) : BaseDialog()  {

    companion object {
        fun newInstance(onClickListener: OnClickListener, permissions: ArrayList<String>): PermissionDialog {
            val dialog = PermissionDialog(permissions)
            // Set before showing so back presses and outside taps can't close the dialog.
            dialog.isCancelable = false
            dialog.setOnClickListener(onClickListener)
            return dialog
        }
    }

    override fun setContentLayoutId(): Int = R.layout.dialog_permission

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        view.findViewById<TextView>(R.id.confirm).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // Dismiss runs before the callback, so the listener acts after the dialog is
                // already closing.
                dismiss()
                onClickListener?.onConfirm()
            }
        })

        view.findViewById<TextView>(R.id.cancel).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                dismiss()
                onClickListener?.onCancel()
            }
        })
    }


    /**
     * Null unless set, in which case the buttons only dismiss.
     */
    private var onClickListener : PermissionDialog.OnClickListener? = null
    fun setOnClickListener(onClickListener: OnClickListener) {
        this.onClickListener = onClickListener
    }

    fun showDialog(fragmentManager: FragmentManager){
        // Uses a fixed tag and no presence check, so each call shows another instance.
        show(fragmentManager, "PermissionDialog")
    }

    interface OnClickListener{
        fun onConfirm()
        fun onCancel()
    }
}
