/*
 * Shows a one-button explanation dialog whose message begins with a health index name in bold. The
 * factory packs the index, message, confirm label and close flag into the arguments and keeps the
 * callback in a field. onViewCreated reads them back, wires the confirm button and builds the
 * styled text. onStart stops outside touches from dismissing the dialog.
 */
package com.renbevan.tcjk.ui.dialog

import android.graphics.Typeface
import android.os.Bundle
import android.text.SpannableString
import android.text.Spanned
import android.text.style.StyleSpan
import android.view.View
import android.widget.TextView
import com.renbevan.tcjk.R

class HealthIndexExplainDialog : BaseDialog() {

    private var mOnClick: (() -> Unit)? = null

    companion object {

        const val KEY_TITLE = "title"
        const val KEY_CONTENT = "content"
        const val KEY_COMFIRM = "comfirmText"
        const val KEY_INDEX = "index"
        const val KEY_IS_CANCEL_DIALOG = "is_cancel_dialog"

        fun newInstance(
                index: String,
                hintContent: String,
                comfirmText: String? = "确认",
                canCancelDialog: Boolean = true,
                onClick: () -> Unit
        ): HealthIndexExplainDialog {
            val dialog = HealthIndexExplainDialog()
            dialog.setOnClickListener(onClick)
            val args = Bundle()
            args.putString(KEY_INDEX, index)
            args.putString(KEY_CONTENT, hintContent)
            args.putString(KEY_COMFIRM, comfirmText)
            args.putBoolean(KEY_IS_CANCEL_DIALOG, canCancelDialog)
            dialog.arguments = args
            return dialog
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val args = arguments
        args?.let {
            requireView().findViewById<TextView>(R.id.confirm).setOnClickListener {
                // With the flag true, which is the default, confirm dismisses first and then runs
                // the callback.
                if (arguments?.getBoolean(KEY_IS_CANCEL_DIALOG,true) == true) {
                    dismiss()
                }
                mOnClick?.invoke()
            }
            var spanStr = SpannableString(it.getString(KEY_CONTENT))
            // The index must be non-null, and the content must start with it and be at least two
            // characters longer. For index "BMI" the span covers 0 to 5, so content shorter than 5
            // characters makes setSpan throw.
            val indexStr = it.getString(KEY_INDEX)!!
            val span = StyleSpan(Typeface.BOLD)
            // Bold the index text plus the two characters that follow it
            spanStr.setSpan(span, 0, indexStr.length+2, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            requireView().findViewById<TextView>(R.id.content).text = spanStr
            requireView().findViewById<TextView>(R.id.confirm).text = it.getString(KEY_COMFIRM)
        }
    }


    private fun setOnClickListener(onClick: () -> Unit) {
        this.mOnClick = onClick
    }

    override fun setContentLayoutId(): Int {
        return R.layout.dialog_health_index_explain
    }

    override fun onStart() {
        super.onStart()
        // Back press can still close the dialog, because isCancelable is left at its default of
        // true.
        dialog?.setCanceledOnTouchOutside(false)
    }
}
