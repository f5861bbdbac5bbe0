/*
 * Shows a payment-not-supported notice in a dialog that spans the screen's width and is only as
 * tall as its content. newInstance puts the text in the arguments bundle and attaches a callback.
 * The single know button dismisses the dialog and then runs that callback.
 */
package com.renbevan.tcjk.ui.love.dialog

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import com.renbevan.provider.singleClick
import com.renbevan.tcjk.R

/**
 * Notice that payment is not supported; the content is read from the arguments bundle, falling
 * back to the constructor property.
 */
class PayNotSupportDialog(
    val content: String = "") : DialogFragment() {

    companion object {
        const val KEY_CONTENT = "content"
        /**
         * onViewCreated prefers the bundle copy of content, so the text still shows if the
         * framework rebuilds the fragment with the empty default constructor value.
         */
        fun newInstance(content: String, onSuccess: () -> Unit): PayNotSupportDialog {
            val args = Bundle()
            val fragment = PayNotSupportDialog(content)
            args.putString(KEY_CONTENT, content)
            fragment.arguments = args
            fragment.setOnClickListener(onSuccess)
            return fragment
        }
    }


    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?) = inflater.inflate(R.layout.dialog_pay_not_support, container)

    private var onClick: (() -> Unit)? = null

    override fun onStart() {
        super.onStart()
        // WRAP_CONTENT keeps the window only as tall as the layout, while the width still spans
        // the screen. The transparent background lets the layout draw its own shape.
        dialog?.window?.let {
            isCancelable = true
            it.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            val wl = it.attributes
            wl.width = ViewGroup.LayoutParams.MATCH_PARENT
            wl.height = ViewGroup.LayoutParams.WRAP_CONTENT
            // Assigning the attributes back makes the window apply the new size.
            dialog?.window?.attributes = wl
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Uses the bundle value first and the constructor value only if the key or the bundle is
        // absent.
        requireView().findViewById<TextView>(R.id.tvDetail).text = arguments?.getString(KEY_CONTENT) ?: content
        requireView().findViewById<TextView>(R.id.know).singleClick {
            // Dismissal is requested before the callback runs. A null callback means the button
            // only closes the dialog.
            dismissAllowingStateLoss()
            onClick?.invoke()
        }
    }

    fun setOnClickListener(onSuccess: () -> Unit) {
        onClick = onSuccess
    }
}
