/*
 * A confirm/cancel dialog on BaseDialog, which takes its layout from setContentLayoutId.
 * newInstance builds it: it stores a content string in the arguments, sets the listener and turns
 * off back-press and outside-tap cancelling, so only the two buttons close it.
 */
package com.renbevan.tcjk.ui.dialog

import android.os.Bundle
import android.view.View
import android.widget.TextView
import com.renbevan.tcjk.R

class MedicineDialog : BaseDialog()  {

    private var onClickListener: OnClickListener? = null

    companion object {
        const val CONTENT_KEY = "content"

        fun newInstance(
            content: String,
            onClickListener: OnClickListener
        ) = MedicineDialog().apply {
            setOnClickListener(onClickListener)
            arguments = Bundle().apply {
                putString(CONTENT_KEY, content)
            }
            isCancelable = false
        }
    }


    override fun setContentLayoutId(): Int {
        return R.layout.dialog_medicine
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        arguments!!.getString(CONTENT_KEY)

        // Dismisses before notifying, so the listener runs after the dialog has started closing.
        requireView().findViewById<TextView>(R.id.confirm).setOnClickListener {
            dismiss()
            onClickListener?.onConfirm()
        }

        requireView().findViewById<TextView>(R.id.cancel).setOnClickListener {
            dismiss()
        }
    }

    fun setOnClickListener(onClickListener: OnClickListener) {
        this.onClickListener = onClickListener
    }

    interface OnClickListener {
        fun onConfirm()
    }
}
