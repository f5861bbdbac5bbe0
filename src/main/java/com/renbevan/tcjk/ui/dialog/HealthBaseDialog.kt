/*
 * Builds a confirm/cancel tip dialog on top of BaseDialog, filled with either plain text or a view
 * the caller supplies. A newInstance factory keeps the callbacks in private fields, writes the
 * texts and flags into the arguments Bundle, and sets isCancelable. onViewCreated later reads that
 * Bundle back to bind the clicks, choose between the text block and the custom view, and show or
 * hide the title and the cancel button. The callbacks and custom view live only on this instance,
 * not in the Bundle.
 */
package com.renbevan.tcjk.ui.dialog

import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import com.renbevan.provider.singleClick
import com.renbevan.tcjk.R

/**
 * When cusView is non-null it is added to rl_container in place of the text block; only the
 * layout-based newInstance passes one.
 */
class HealthBaseDialog(var cusView: View? = null) : BaseDialog() {

    override fun setContentLayoutId(): Int {

        return R.layout.dialog_common_tip_with_cancel

    }

    companion object {

        /**
         * Text-only factory: hintContent goes into the content TextView, and canCancelDialog
         * decides whether tapping confirm also dismisses the dialog.
         */
        fun newInstance(
            title: String?,
            hintContent: String,
            isCancel: Boolean,
            comfirmText: String = "确认",
            cancelText: String? = "取消",
            onCancelClick: (() -> Unit)? = null,
            canCancel: Boolean = false,
            canCancelDialog:Boolean = true,
            onClick: () -> Unit
        ): HealthBaseDialog {
            val fragment = HealthBaseDialog()
            fragment.setOnClickListener {
                onClick.invoke()
            }
            // When onCancelClick is null, mOnCancelClick stays null and the cancel button only
            // dismisses.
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
            // The confirm handler reads this back with a default of true, so the view-based
            // factory, which never writes it, always dismisses on confirm.
            bundle.putBoolean(KEY_IS_CANCEL_DIALOG, canCancelDialog)
            fragment.arguments = bundle
            // Controls whether the dialog can be cancelled by the system, such as by a back press;
            // the cancel button dismisses regardless of this flag.
            fragment.isCancelable = canCancel
            return fragment
        }

        /**
         * Custom-view factory: layout replaces the text block, no content text is stored, and
         * KEY_IS_CANCEL_DIALOG is left unset.
         */
        fun newInstance(
            layout: View,
            isCancel: Boolean,
            title: String? = null,
            comfirmText: String = "确认",
            cancelText: String = "取消",
            onCancelClick: (() -> Unit)? = null,
            canCancel: Boolean = false,
            onClick: () -> Unit
        ): HealthBaseDialog {
            val fragment = HealthBaseDialog(layout)
            fragment.setOnClickListener {
                onClick.invoke()
            }
            onCancelClick?.let {
                fragment.setOnCancelClickListener { onCancelClick.invoke() }
            }
            val bundle = Bundle()
            bundle.putString(KEY_TITLE, title)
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

        const val KEY_IS_CANCEL_DIALOG = "is_cancel_dialog"
    }


    private var mOnClick: (() -> Unit)? = null

    private fun setOnClickListener(onClick: () -> Unit) {
        mOnClick = onClick

    }

    private var mOnCancelClick: (() -> Unit)? = null

    private fun setOnCancelClickListener(onClick: () -> Unit) {
        mOnCancelClick = onClick

    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {

        val bundle = arguments

        if (bundle != null) {
            // Arguments are read again when the button is tapped rather than captured here, so the
            // dismiss decision follows the Bundle the fragment holds at that moment.
            requireView().findViewById<TextView>(com.renbevan.tcjk.R.id.confirm).setOnClickListener {
                val bundleCancelDialog = arguments

                // Example: canCancelDialog = false stores false, so confirm runs mOnClick but
                // leaves the dialog open, and the caller must dismiss it.
                if (bundleCancelDialog != null &&bundleCancelDialog.getBoolean(KEY_IS_CANCEL_DIALOG,true)){
                    this.dismiss()
                }

                mOnClick?.invoke()
            }
            // The dismiss is requested before the cancel callback runs.
            requireView().findViewById<TextView>(com.renbevan.tcjk.R.id.cancel).singleClick {
                this.dismiss()
                mOnCancelClick?.invoke()
            }
            if (cusView != null) {
                requireView().findViewById<FrameLayout>(com.renbevan.tcjk.R.id.ll_txtContent).visibility = View.GONE
                requireView().findViewById<LinearLayout>(R.id.rl_container).addView(cusView)

            } else {
                requireView().findViewById<FrameLayout>(com.renbevan.tcjk.R.id.ll_txtContent).visibility = View.VISIBLE
                requireView().findViewById<TextView>(com.renbevan.tcjk.R.id.content).text =
                    bundle.getString(KEY_CONTENT)
            }

            // The title shows only when it is non-null and non-blank; a title of "  " hides
            // tv_title, as does the view-based default of null.
            val title = bundle.getString(KEY_TITLE)
            if ((title != null) && !title.isBlank()) {
                requireView().findViewById<TextView>(com.renbevan.tcjk.R.id.tv_title).visibility = View.VISIBLE
                requireView().findViewById<TextView>(com.renbevan.tcjk.R.id.tv_title).text =
                    bundle.getString(KEY_TITLE)
            } else {
                requireView().findViewById<TextView>(com.renbevan.tcjk.R.id.tv_title).visibility = View.GONE

            }


            // isCancel drives both the divider and the cancel button, and the cancel text is
            // applied only when they are visible.
            val isCancel = bundle.getBoolean(KEY_IS_CANCEL, false)
            if (isCancel) {
                requireView().findViewById<View>(com.renbevan.tcjk.R.id.divide).visibility = View.VISIBLE
                requireView().findViewById<TextView>(com.renbevan.tcjk.R.id.cancel).visibility = View.VISIBLE
                requireView().findViewById<TextView>(com.renbevan.tcjk.R.id.cancel).text =
                    bundle.getString(KEY_CANCEL)
            } else {
                requireView().findViewById<View>(com.renbevan.tcjk.R.id.divide).visibility = View.GONE
                requireView().findViewById<TextView>(com.renbevan.tcjk.R.id.cancel).visibility = View.GONE
            }
            requireView().findViewById<TextView>(com.renbevan.tcjk.R.id.confirm).text =
                bundle.getString(KEY_COMFIRM)
        }
    }


}
