/*
 * A centred, cancelable dialog that shows one message and closes on its confirm button. The
 * content passed to the constructor is written into tv_content once the view exists. onStart,
 * which runs after the dialog window is created, makes the window background transparent and
 * stretches it to full width. Its height wraps the content.
 */
package com.renbevan.tcjk.ui.circle.dialog

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager

import androidx.annotation.Nullable
import androidx.fragment.app.DialogFragment

import com.renbevan.provider.singleClick
import com.renbevan.tcjk.R

import kotlinx.android.synthetic.main.dialog_circle_admin_remove.*

class CircleAdminRemoveDialog(val content: String) : DialogFragment() {
    // A no-argument constructor lets the system rebuild the fragment. When it is rebuilt this way,
    // content is empty and the message text is blank.
    constructor() : this("")
    @Nullable
    override fun onCreateView(inflater: LayoutInflater, @Nullable container: ViewGroup?, @Nullable savedInstanceState: Bundle?): View? {
        val root = inflater.inflate(R.layout.dialog_circle_admin_remove, container)
        return root
    }

    // Window settings are applied here rather than in onCreateView because dialog.window is only
    // available once the dialog has been created.
    override fun onStart() {
        super.onStart()
        val dialog = dialog
        val window: Window?
        val params: WindowManager.LayoutParams?
        if (dialog != null) {
            window = dialog.window
            if (window != null) {
                isCancelable = true
                // A transparent window background lets the layout's own background and shape show.
                // Full width with wrap height lets the content set the dialog's height.
                window.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
                params = window.attributes
                params.width = WindowManager.LayoutParams.MATCH_PARENT
                params.height = WindowManager.LayoutParams.WRAP_CONTENT
                this.dialog?.window?.attributes = params
                this.dialog?.window?.setGravity(Gravity.CENTER)
            }
        }
    }

    override fun onViewCreated(view: View, @Nullable savedInstanceState: Bundle?) {
        // The confirm button only dismisses the dialog. No result is sent back to the caller.
        tv_sure.singleClick {
            dismiss()
        }
        tv_content.text = content
    }
}
