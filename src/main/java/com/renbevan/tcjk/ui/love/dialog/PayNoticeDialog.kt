/*
 * Shows a payment notice as a full-width dialog with a close button and a pay button. newInstance
 * stores a callback in a plain field, and only the pay button runs it, right after dismissing.
 * onStart sets the window to a transparent background, full width and content height, which
 * applies every time the dialog becomes visible.
 */
package com.renbevan.tcjk.ui.love.dialog

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import com.renbevan.provider.singleClick
import com.renbevan.tcjk.R

class PayNoticeDialog : DialogFragment() {

    companion object {
        fun newInstance(onSuccess: () -> Unit): PayNoticeDialog {
            val fragment = PayNoticeDialog()
            fragment.setOnClickListener(onSuccess)
            return fragment
        }
    }

    /**
     * Null unless newInstance or setOnClickListener set it; while null, the pay button only
     * dismisses the dialog.
     */
    private var onClick: (() -> Unit)? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.dialog_pay_notice, container)
    }
    override fun onStart() {
        super.onStart()
        val dialog = dialog
        if (dialog != null) {
            val window = dialog.window
            if (window != null) {
                isCancelable = true
                // The transparent background removes the default dialog backdrop so only the
                // inflated layout is drawn.
                window.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
                val params = window.attributes
                params.width = ViewGroup.LayoutParams.MATCH_PARENT
                params.height = ViewGroup.LayoutParams.WRAP_CONTENT
                val dialog1 = this.dialog
                if (dialog1 != null) {
                    val dialogWindow = dialog1.window
                    if (dialogWindow != null) {
                        // params came from this same window; writing it back through setAttributes
                        // is what applies the new width and height, since editing the fields alone
                        // does not relayout the window.
                        dialogWindow.attributes = params
                    }
                }
            }
        }
    }
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val btnClose: ImageView = requireView().findViewById(R.id.btn_close)
        btnClose.singleClick {
            dismissAllowingStateLoss()
        }
        val btnPay: TextView = requireView().findViewById(R.id.go_to_pay)
        btnPay.singleClick {
            // Dismissal comes before the callback, so the callback runs while the dialog is
            // already closing; the state-loss variant does not throw if state was already saved.
            dismissAllowingStateLoss()
            onClick?.invoke()
        }
    }

    fun setOnClickListener(
        onSuccess: () -> Unit,
    ) {
        onClick = onSuccess
    }



}
