/*
 * Shows a fixed-width confirm/cancel dialog whose message comes from the arguments bundle.
 * newInstance stores the confirm callback and the message, and turns off cancelable, so the back
 * key and outside taps do not dismiss it. showDialog adds the dialog only once per tag. Once the
 * view exists, the buttons are wired: cancel only dismisses, while confirm dismisses and then runs
 * the callback.
 */
package com.example.photopicker.ui

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import com.example.photopicker.R

class CommonStringDialog: DialogFragment() {
    private var mOnClick: (()->Unit)? = null
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.dialog_sure_cancel, container)
    }

    override fun onStart() {
        super.onStart()
        // The window exists only after the dialog is shown, so sizing happens here. The default
        // background is replaced with a transparent one, the width comes from the dp_260
        // dimension, and the height wraps the content.
        dialog?.window?.let { window->
            window.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            val dialogParams = window.attributes
            dialogParams.width = window.context.resources.getDimension(R.dimen.dp_260).toInt()
            dialogParams.height = WindowManager.LayoutParams.WRAP_CONTENT
            dialog?.window?.attributes = dialogParams
        }
    }

    private fun setOnClickListener(onClick: (()->Unit)) {
        mOnClick = onClick
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Listeners are set only when arguments exist, and newInstance always supplies them.
        arguments?.let {
            requireView().findViewById<TextView>(R.id.confirm).setOnClickListener {
                dismiss()
               // The callback runs after dismiss, so the dialog is already closing when the caller
               // reacts.
               mOnClick?.invoke()
            }
            requireView().findViewById<TextView>(R.id.cancel).setOnClickListener {
                dismiss()
            }
            requireView().findViewById<TextView>(R.id.content).apply {
                text = it.getString(KEY_CONTENT)
            }
        }
    }

    companion object {
        const val KEY_CONTENT = "content"

        fun newInstance(
            hintContent: String,
            onClick: (()->Unit)
        ): CommonStringDialog {
            val dialog = CommonStringDialog()
            dialog.setOnClickListener(onClick)
            dialog.arguments = Bundle().apply {
                putString(KEY_CONTENT,hintContent)
            }
            dialog.isCancelable = false
            return dialog
        }
    }

    fun showDialog(
        fragmentManager: FragmentManager,
        tag: String
    ) {
        // Does nothing when this instance is already added or another fragment holds the tag, so
        // repeated taps open only one dialog.
        if (!this.isAdded && fragmentManager.findFragmentByTag(tag) == null) {
            show(fragmentManager, tag)
        }
    }
}
