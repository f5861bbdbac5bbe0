/*
 * Shows a non-cancelable confirm/cancel tip whose texts travel in the arguments Bundle built by
 * newInstance. onViewCreated reads that Bundle to set the button labels, the optional title and
 * the content. Each button calls the matching listener method and then dismisses. The listener is
 * held only in a field, not in the Bundle.
 */
package com.renbevan.tcjk.ui.dialog

import android.os.Bundle
import android.view.View
import android.widget.TextView

import com.renbevan.tcjk.R

class CommonStringDialog : BaseDialog() {

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val bundle = arguments
        // Without arguments, none of the texts or click handlers below are applied.
        if (bundle != null) {
            // The fallback labels apply only when the key is absent; newInstance always writes
            // both keys.
            requireView().findViewById<TextView>(R.id.confirm).text = bundle.getString(KEY_CONFIRM_STR,"确认")
            requireView().findViewById<TextView>(R.id.cancel).text = bundle.getString(KEY_CANCEL_STR,"取消")

            requireView().findViewById<TextView>(R.id.confirm).setOnClickListener {
                mOnClickListener?.onConfirmClickListener()
                dismiss()
            }
            requireView().findViewById<TextView>(R.id.cancel).setOnClickListener {
                mOnClickListener?.onCancelClickListener()
                dismiss()
            }
            val str = bundle.getString(KEY_TITLE)
            // A null or empty title hides the title view entirely instead of leaving a blank line.
            if (str.isNullOrEmpty()){
                requireView().findViewById<TextView>(R.id.tv_title).visibility=View.GONE
            }else{
                requireView().findViewById<TextView>(R.id.tv_title).visibility=View.VISIBLE
                // The literal "title" is the same key as KEY_TITLE, which newInstance fills.
                requireView().findViewById<TextView>(R.id.tv_title).text = bundle.getString("title")
            }
            requireView().findViewById<TextView>(R.id.content).text = bundle.getString("content")
        }
    }

    companion object {
        const val KEY_CONTENT = "content"
        const val KEY_CONFIRM_STR= "KEY_CONFIRM_STR"
        const val KEY_CANCEL_STR= "KEY_CANCEL_STR"
        const val KEY_TITLE = "title"

        fun newInstance(
            hintContent: String,
            onClickListener: OnClickListener,
            title: String? = null,
            confirmStr: String="确认",
            cancelStr: String="取消"
        ): CommonStringDialog {
            val dialog = CommonStringDialog()
            dialog.setOnClickListener(onClickListener)
            val bundle = Bundle()
            // The title may be null, which leads to the hidden title view in onViewCreated.
            bundle.putString("title", title)
            bundle.putString(KEY_CONTENT, hintContent)
            bundle.putString(KEY_CANCEL_STR, cancelStr)
            bundle.putString(KEY_CONFIRM_STR, confirmStr)
            dialog.arguments = bundle
            // Back presses and outside taps do not close it, so the user must choose confirm or
            // cancel.
            dialog.isCancelable =false
            return dialog
        }
    }

    override fun setContentLayoutId(): Int {
        return R.layout.dialog_common_tip_with_cancel
    }
    private var mOnClickListener: OnClickListener? = null
    private fun setOnClickListener(onClickListener: OnClickListener) {
        mOnClickListener = onClickListener
    }

    interface OnClickListener {
        fun onConfirmClickListener()
        fun onCancelClickListener()
    }
}
