/*
 * Shows the same kind of confirm/cancel tip dialog as HealthBaseDialog with a second layout, where
 * confirm always dismisses. The factories put the callbacks into private fields and the texts and
 * flags into the arguments Bundle. onViewCreated binds both buttons, then configures either the
 * custom view or the text block. Title, content and cancel visibility are set only on the text
 * path, while the confirm and cancel labels are set on both.
 */
package com.renbevan.tcjk.ui.dialog

import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import com.renbevan.provider.singleClick
import com.renbevan.tcjk.R

class HealthBaseDialog2(var cusView: View? = null) : BaseDialog() {

    override fun setContentLayoutId(): Int {

        return R.layout.dialog_common_tip_with_cancel2

    }

    companion object {

        /**
         * Text factory: title, content, button labels and isCancel all reach onViewCreated through
         * the Bundle.
         */
        fun newInstance(
            title: String?,
            hintContent: String,
            isCancel: Boolean,
            comfirmText: String = "确认",
            cancelText: String = "取消",
            onCancelClick: (() -> Unit)? = null,
            canCancel: Boolean = false,
            onClick: () -> Unit
        ): HealthBaseDialog2 {
            val fragment = HealthBaseDialog2()
            fragment.setOnClickListener {
                onClick.invoke()
            }
            onCancelClick?.let {
                fragment.setOnCancelClickListener { onCancelClick.invoke() }
            }
            val bundle = Bundle()
            bundle.putString(KEY_TITLE, title)
            bundle.putString(KEY_CONTENT, hintContent)
            bundle.putString(KEY_COMFIRM, comfirmText)
            bundle.putString(KEY_CANCEL, cancelText)
            bundle.putBoolean(KEY_IS_CANCEL, isCancel)
            bundle.putBoolean(KEY_CAN_CANCEL, canCancel)
            fragment.arguments = bundle
            fragment.isCancelable = canCancel
            return fragment
        }

        /**
         * Custom-view factory: it takes no title, and its Bundle carries only the labels and
         * isCancel.
         */
        fun newInstance(
            layout: View,
            isCancel: Boolean,
            comfirmText: String = "确认",
            cancelText: String = "取消",
            onCancelClick: (() -> Unit)? = null,
            canCancel: Boolean = false,
            onClick: () -> Unit
        ): HealthBaseDialog2 {
            val fragment = HealthBaseDialog2(layout)
            fragment.setOnClickListener {
                onClick.invoke()
            }
            onCancelClick?.let {
                fragment.setOnCancelClickListener { onCancelClick.invoke() }
            }
            // Because the custom-view branch never reads isCancel, the cancel button's visibility
            // there comes from the layout itself.
            val bundle = Bundle()
            bundle.putString(KEY_COMFIRM, comfirmText)
            bundle.putString(KEY_CANCEL, cancelText)
            bundle.putBoolean(KEY_IS_CANCEL, isCancel)
            fragment.arguments = bundle
            fragment.isCancelable = canCancel
            return fragment
        }

        const val KEY_TITLE = "title"

        const val KEY_CONTENT = "content"

        const val KEY_COMFIRM = "comfirmText"

        const val KEY_CANCEL = "cancelText"

        const val KEY_IS_CANCEL = "is_cancel"


        const val KEY_CAN_CANCEL = "KEY_CAN_CANCEL"

    }


    /**
     * Set only by the factories before the dialog is shown.
     */
    private var mOnClick: (() -> Unit)? = null

    private fun setOnClickListener(onClick: () -> Unit) {
        mOnClick = onClick

    }

    /**
     * Stays null when no onCancelClick was given, and cancel then only dismisses.
     */
    private var mOnCancelClick: (() -> Unit)? = null

    private fun setOnCancelClickListener(onClick: () -> Unit) {
        mOnCancelClick = onClick

    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {

        val bundle = arguments

        if (bundle != null) {
            // Confirm always dismisses before invoking mOnClick; there is no keep-open option
            // here.
            requireView().findViewById<TextView>(com.renbevan.tcjk.R.id.confirm).setOnClickListener {
                this.dismiss()
                mOnClick?.invoke()
            }
            // Cancel goes through singleClick rather than setOnClickListener, unlike confirm.
            requireView().findViewById<TextView>(com.renbevan.tcjk.R.id.cancel).singleClick {
                this.dismiss()
                mOnCancelClick?.invoke()
            }
            // The casts assume ll_txtContent is a LinearLayout and rl_container a RelativeLayout
            // in dialog_common_tip_with_cancel2; a different view type there throws
            // ClassCastException.
            if (cusView != null) {
                requireView().findViewById<LinearLayout>(com.renbevan.tcjk.R.id.ll_txtContent).visibility = View.GONE
                requireView().findViewById<RelativeLayout>(R.id.rl_container).addView(cusView)

            } else {
                requireView().findViewById<LinearLayout>(com.renbevan.tcjk.R.id.ll_txtContent).visibility = View.VISIBLE
                // There is no else branch: a null or blank title leaves tv_title at the visibility
                // declared in the layout.
                if ((bundle.getString(KEY_TITLE) != null) && !bundle.getString(KEY_TITLE)!!.isBlank()) {

                    requireView().findViewById<TextView>(com.renbevan.tcjk.R.id.tv_title).visibility = View.VISIBLE
                    requireView().findViewById<TextView>(com.renbevan.tcjk.R.id.tv_title).text =
                        bundle.getString(KEY_TITLE)
                }


                // With isCancel false, the divider and cancel button are hidden, which gives a
                // one-button dialog.
                val isCancel = bundle.getBoolean(KEY_IS_CANCEL, false)
                if (isCancel) {
                    requireView().findViewById<View>(com.renbevan.tcjk.R.id.divide).visibility = View.VISIBLE
                    requireView().findViewById<TextView>(com.renbevan.tcjk.R.id.cancel).visibility = View.VISIBLE
                } else {
                    requireView().findViewById<View>(com.renbevan.tcjk.R.id.divide).visibility = View.GONE
                    requireView().findViewById<TextView>(com.renbevan.tcjk.R.id.cancel).visibility = View.GONE
                }

                requireView().findViewById<TextView>(com.renbevan.tcjk.R.id.content).text =
                    bundle.getString(KEY_CONTENT)
            }

            // The labels are set outside the branch so that both factories get them; the cancel
            // text is set even when the button is hidden.
            requireView().findViewById<TextView>(com.renbevan.tcjk.R.id.confirm).text =
                bundle.getString(KEY_COMFIRM)
            requireView().findViewById<TextView>(com.renbevan.tcjk.R.id.cancel).text =
                bundle.getString(KEY_CANCEL)
        }
    }


}
