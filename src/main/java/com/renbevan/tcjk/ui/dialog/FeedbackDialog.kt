/*
 * Shows a full-width feedback picker pinned to the bottom of the screen, with four option views
 * and a cancel control. Tapping an option passes that view's current text and a fixed numeric code
 * to a callback, then closes the dialog. The callback comes from newInstance or setOnClickListener
 * and is held only in a field, so it has to be set before the user taps; if it is null, an option
 * tap just dismisses. Click handlers are wired in onViewCreated, and onStart sizes and positions
 * the window.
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
import kotlinx.android.synthetic.main.dialog_feedback.*

class FeedbackDialog : DialogFragment() {

    // Receives the tapped option's label and its code, which is 1, 2, 4 or 5 depending on which
    // view was tapped.
    private var onClick: ((String, Int)->Unit)? = null

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.dialog_feedback, container)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Each option reads its label at tap time and calls the callback before dismiss. For
        // example, tapping medicine_box sends (its text, 2) and then closes the dialog.
        requireView().findViewById<TextView>(R.id.thinking).singleClick {
            onClick?.invoke(thinking.text.toString(), 1)
            dismiss()
        }

        requireView().findViewById<TextView>(R.id.medicine_box).singleClick {
            onClick?.invoke(medicine_box.text.toString(), 2)
            dismiss()
        }

        requireView().findViewById<TextView>(R.id.area_business).singleClick {
            onClick?.invoke(area_business.text.toString(), 4)
            dismiss()
        }

        requireView().findViewById<TextView>(R.id.other).singleClick {
            onClick?.invoke(other.text.toString(), 5)
            dismiss()
        }

        cancel.singleClick {
            dismiss()
        }
    }

    override fun onStart() {
        super.onStart()
        // If the dialog or its window is null, this block is skipped, leaving the default
        // background, size, gravity and cancelability.
        dialog?.window?.let { window ->
            isCancelable = true
            window.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            val layoutParams = window.attributes
            // Full width and content height, combined with BOTTOM gravity, make the dialog sit
            // along the lower edge.
            layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT
            layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT
            dialog?.window?.attributes = layoutParams
            dialog?.window?.setGravity(Gravity.BOTTOM)
        }
    }

    companion object {
        fun newInstance(onSuccess: ((String, Int)->Unit)): FeedbackDialog {
            val f = FeedbackDialog()
            f.setOnClickListener(onSuccess)
            return f
        }
    }

    fun setOnClickListener(onSuccess: ((String, Int)->Unit)) {
        this.onClick = onSuccess
    }


}
