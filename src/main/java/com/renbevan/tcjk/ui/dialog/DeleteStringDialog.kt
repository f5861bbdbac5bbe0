/*
 * A confirmation dialog whose message, and optionally the confirm button's label, travel in the
 * fragment arguments, while the confirm action is kept as a field. Both factories set the
 * arguments and turn off cancel-by-back or outside tap, so only the two buttons close it. Confirm
 * closes the dialog and then runs the action. Cancel only closes it.
 */
package com.renbevan.tcjk.ui.dialog

import android.os.Bundle
import android.view.View
import android.widget.TextView

import com.renbevan.tcjk.R

class DeleteStringDialog : BaseDialog() {
    companion object {
        const val KEY_CONTENT = "content"
        const val KEY_RIGHT = "right"
        fun newInstance(
            hintContent: String,
            onClick: (() -> Unit)
        ): DeleteStringDialog {
            return DeleteStringDialog().apply {
                setOnClickListener(onClick)
                val bundle = Bundle()
                bundle.putString(KEY_CONTENT, hintContent)
                arguments = bundle
                // Because of this, the back key and outside taps leave the dialog open.
                isCancelable = false
            }
        }
        fun newInstance(
            hintContent: String,
            rightButtonStr: String,
            onClick: (() -> Unit)
        ): DeleteStringDialog {
            return DeleteStringDialog().apply {
                setOnClickListener(onClick)
                val bundle = Bundle()
                bundle.putString(KEY_CONTENT, hintContent)
                bundle.putString(KEY_RIGHT, rightButtonStr)
                arguments = bundle
                isCancelable = false
            }
        }
    }

    private var mOnClick: (() -> Unit)? = null

    override fun setContentLayoutId(): Int {
        return R.layout.dialog_string_delete
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // All view setup sits inside this block. Both factories set arguments, but an instance
        // built directly would show no text and have no button handlers.
        arguments?.let {
            requireView().findViewById<TextView>(R.id.confirm).setOnClickListener {
                // Dismiss happens first, so the action runs after the dialog has started closing.
                this.dismiss()
                mOnClick?.invoke()
            }
            requireView().findViewById<TextView>(R.id.cancel).setOnClickListener {
                this.dismiss()
            }
            val content = requireView().findViewById<TextView>(R.id.content)
            content.text = it.getString(KEY_CONTENT)
            // The one-argument factory never stores KEY_RIGHT, so getString returns null there. A
            // missing or empty label keeps the layout's default confirm text.
            if (!it.getString(KEY_RIGHT).isNullOrEmpty()){
                requireView().findViewById<TextView>(R.id.confirm).text = it.getString(KEY_RIGHT)
            }
        }
    }

    /**
     * Being private, this is reachable only through the factories.
     */
    private fun setOnClickListener(onClick: (() -> Unit)) {
        mOnClick = onClick
    }
}
