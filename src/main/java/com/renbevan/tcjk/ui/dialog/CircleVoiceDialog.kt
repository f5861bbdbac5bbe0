/*
 * Full-screen dialog with a text field whose hint and starting text come from the constructor.
 * onStart makes the window background transparent, stretches the window to fill the screen and
 * centres it. Cancel closes the dialog. The confirm button passes the trimmed field text to
 * onAgree but leaves the dialog open, so closing it after confirm is up to the caller. showDialog
 * shows the fragment only when it is not already added.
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
import android.widget.EditText
import android.widget.TextView
import androidx.fragment.app.FragmentManager
import com.renbevan.provider.getTrimText
import com.renbevan.tcjk.R
import com.trello.rxlifecycle2.components.support.RxDialogFragment

class CircleVoiceDialog(val hint: String? = null, val text: String? = null, val onClickListener: OnClickListener? = null) : RxDialogFragment() {

    interface OnClickListener {
        fun onAgree(name: String)
    }

    /**
     * Inflates the voice dialog layout into the container the framework provides.
     */
    override
    fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.dialog_circle_voice, container)
    }

    /**
     * Window attributes are set here, not at creation, because the dialog window is ready by
     * onStart.
     */
    override fun onStart() {
        super.onStart()
        dialog?.apply {

            //透明背景
            window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))

            val lp = window?.attributes
            lp?.width = WindowManager.LayoutParams.MATCH_PARENT
            lp?.height = WindowManager.LayoutParams.MATCH_PARENT
            // The dialog is not cancelable, so back press and outside touches are ignored.
            isCancelable = false
            lp?.gravity = Gravity.CENTER
            dialog?.window?.attributes = lp
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        hint?.let {
            requireView().findViewById<EditText>(R.id.edit_name).hint = it
        }
        text?.let {
            // After the text is set, the cursor is placed at the end of it so typing continues
            // from there.
            requireView().findViewById<EditText>(R.id.edit_name).setText(text)
            requireView().findViewById<EditText>(R.id.edit_name).setSelection(text.length)
        }
        requireView().findViewById<TextView>(R.id.tvCancle).setOnClickListener {
            dismiss()
        }

        requireView().findViewById<TextView>(R.id.tvRead).setOnClickListener {
            // Text is trimmed with getTrimText before it goes to the listener; an empty field
            // yields whatever that helper returns for empty input.
            val trimText = requireView().findViewById<EditText>(R.id.edit_name).getTrimText()
            onClickListener?.onAgree(trimText)
        }

    }

    /**
     * 显示dialog
     */
    fun showDialog(fragmentManager: FragmentManager, tag: String) {

        // Checking isAdded stops a second show from adding the same fragment again while it is
        // already attached.
        if (!this.isAdded) {
            this.show(fragmentManager, tag)
        }
    }
}
