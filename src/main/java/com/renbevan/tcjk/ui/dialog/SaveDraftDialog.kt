/*
 * Fixed-width dialog that asks whether to save a draft and reports the answer through a two-method
 * listener. newInstance attaches the listener and an empty arguments bundle, and turns off
 * cancelling. onViewCreated wires the buttons, and showDialog keeps the dialog from being shown
 * twice.
 */
package com.renbevan.tcjk.ui.dialog

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import com.renbevan.tcjk.R

class SaveDraftDialog : DialogFragment() {
    private var onItemClickListener: OnItemClickListener? = null

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return inflater.inflate(R.layout.dialog_save_draft, container)
    }

    override fun onStart() {
        super.onStart()
        dialog?.window?.let { window ->
            window.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            val lp = window.attributes
            // getDimension returns pixels as a float, so toInt truncates the value. The height
            // follows the content.
            lp.width = window.context.resources.getDimension(R.dimen.dp_260).toInt()
            lp.height = ViewGroup.LayoutParams.WRAP_CONTENT
            dialog?.window?.attributes = lp
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // The buttons are wired only when arguments exist, which newInstance guarantees by
        // attaching an empty bundle. Confirm dismisses before notifying, while cancel notifies
        // before dismissing.
        arguments?.let {
            requireView().findViewById<TextView>(R.id.confirm).setOnClickListener {
                dismiss()
                onItemClickListener?.onConfirmListener()
            }
            requireView().findViewById<TextView>(R.id.cancel).setOnClickListener {
                onItemClickListener?.onCancelListener()
                dismiss()
            }
        }
    }

    private fun setOnClickListener(onItemClickListener: OnItemClickListener) {
        this.onItemClickListener = onItemClickListener
    }

    fun showDialog(fragmentManager: FragmentManager, tag: String) {
        val fragment = fragmentManager.findFragmentByTag(tag)
        // Showing is skipped if this instance is already added or any fragment already holds the
        // tag, so repeated calls do not stack copies.
        if (isAdded || fragment != null) {
            return
        }
        show(fragmentManager, tag)
    }

    companion object {

        fun newInstance(onItemClickListener: OnItemClickListener): SaveDraftDialog {
            val dialog = SaveDraftDialog()
            dialog.setOnClickListener(onItemClickListener)
            val bundle = Bundle()
            dialog.arguments = bundle
            // With cancelling off, back presses and outside taps leave the dialog open until a
            // button is pressed.
            dialog.isCancelable = false
            return dialog
        }
    }

    interface OnItemClickListener {
        fun onConfirmListener()
        fun onCancelListener()
    }
}
