/*
 * Shows a bottom sheet of complaint reasons. Each reason row calls its own method on
 * OnShareItemListener and then dismisses, while the cancel row only dismisses. newInstance
 * attaches the listener and makes the dialog non-cancelable, so back presses and outside taps
 * leave it open.
 */
package com.renbevan.tcjk.ui.dialog

import android.os.Bundle
import android.view.View
import android.widget.TextView

import com.renbevan.provider.singleClick
import com.renbevan.tcjk.R

class ComplaintContentDialog : AbstractBottomDialog() {


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Each handler uses a safe call, so a dialog without a listener still closes on tap.
        requireView().findViewById<TextView>(R.id.sexOrIllegal).singleClick {
            onShareItemListener?.onSexIllegalClickListener()
            dismiss()
        }
        requireView().findViewById<TextView>(R.id.adInformation).singleClick {
            onShareItemListener?.onAdReasonClickListener()
            dismiss()
        }
        requireView().findViewById<TextView>(R.id.zzmgInfo).singleClick {
            onShareItemListener?.onZZMGClickListener()
            dismiss()
        }
        requireView().findViewById<TextView>(R.id.other).singleClick {
            onShareItemListener?.onOtherClickListener()
            dismiss()
        }
        requireView().findViewById<TextView>(R.id.cancel).singleClick {
            dismiss()
        }
    }


    companion object {

        const val KEY_SEX_INDEX = "content"



        fun newInstance(
            onShareItemListener: OnShareItemListener,
        ): ComplaintContentDialog {
            val dialog = ComplaintContentDialog()
            dialog.setOnClickListener(onShareItemListener)
            val bundle = Bundle()
            dialog.arguments = bundle
            dialog.isCancelable =false
            return dialog
        }
    }

    override fun setContentLayoutId(): Int {
        return R.layout.dialog_complaint_content
    }
    /**
     * The listener is held only in this field, so it must be set before a row is tapped;
     * newInstance does this.
     */
    private var onShareItemListener: OnShareItemListener? = null
    fun setOnClickListener(onShareItemListener: OnShareItemListener) {
        this.onShareItemListener = onShareItemListener
    }

    /**
     * Methods are matched by view id, not by declaration order: sexOrIllegal, adInformation,
     * zzmgInfo and other map to the sex/illegal, ad, ZZMG and other callbacks.
     */
    interface OnShareItemListener {
        fun onSexIllegalClickListener()
        fun onAdReasonClickListener()
        fun onOtherClickListener()
        fun onZZMGClickListener()
    }
}
