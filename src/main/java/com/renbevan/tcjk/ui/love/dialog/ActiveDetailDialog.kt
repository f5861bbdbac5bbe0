/*
 * Shows a title and a long body text in a transparent, full-screen dialog whose close button
 * dismisses it. newInstance stores both strings in the arguments bundle, and onViewCreated reads
 * the bundle first, falling back to the constructor properties.
 */
package com.renbevan.tcjk.ui.love.dialog

import android.annotation.SuppressLint
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.text.method.ScrollingMovementMethod
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import com.renbevan.provider.singleClick
import com.renbevan.tcjk.R

/**
 * Full-screen dialog showing a title and a scrollable body. Text is read from the arguments bundle
 * when present, otherwise from the constructor properties.
 */
class ActiveDetailDialog(val title: String = "", val content: String = "") : DialogFragment() {
    companion object {
        const val KEY_TITLE = "title"
        const val KEY_CONTENT = "content"
        /**
         * Puts the strings both in the constructor and in the arguments bundle. The framework
         * restores the bundle when it rebuilds the fragment with default (empty) constructor
         * values, so the text still shows after that.
         */
        fun newInstance(title: String, content: String, onSuccess: () -> Unit): ActiveDetailDialog {
            val args = Bundle()
            val fragment = ActiveDetailDialog(title, content)
            args.putString(KEY_TITLE, title)
            args.putString(KEY_CONTENT, content)
            fragment.arguments = args
            fragment.setOnClickListener(onSuccess)
            return fragment
        }
    }


    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?) = inflater.inflate(R.layout.dialog_active_detail, container)

    private var onClick: (() -> Unit)? = null

    override fun onStart() {
        super.onStart()
        // Runs on every start once the dialog window exists. The transparent background lets the
        // layout draw its own shape, and MATCH_PARENT on both sides makes the window cover the
        // screen.
        dialog?.window?.let {
            isCancelable = true
            it.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            val wl = it.attributes
            wl.width = ViewGroup.LayoutParams.MATCH_PARENT
            wl.height = ViewGroup.LayoutParams.MATCH_PARENT
            // Writing the edited attributes back is what makes the window apply the new size.
            dialog?.window?.attributes = wl
            dialog?.window?.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS) //隐藏顶部
        }
    }


    @SuppressLint("SetTextI18n")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        requireView().findViewById<ImageView>(R.id.btn_close).singleClick {
            dismissAllowingStateLoss()
        }
        // Lets tvDetail scroll its own text, so a body longer than the view's height is not cut
        // off.
        requireView().findViewById<TextView>(R.id.tvDetail).movementMethod = ScrollingMovementMethod.getInstance()
        // A bundle value wins, and the constructor value is used only when the key or the whole
        // bundle is missing. For example, ActiveDetailDialog("A", "B") built directly, with no
        // arguments, shows "A" and "B".
        requireView().findViewById<TextView>(R.id.tvTitle).text = arguments?.getString(KEY_TITLE) ?: title
        requireView().findViewById<TextView>(R.id.tvDetail).text = arguments?.getString(KEY_CONTENT) ?: content
    }

    /**
     * Called by newInstance to keep the passed callback in onClick.
     */
    fun setOnClickListener(onSuccess: () -> Unit) {
        onClick = onSuccess
    }
}
