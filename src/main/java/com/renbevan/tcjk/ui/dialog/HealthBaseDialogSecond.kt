/*
 * Builds a confirm dialog whose body is either a plain text message or a view passed in by the
 * caller, with an optional title and cancel button. Each factory stores labels and flags in the
 * argument bundle and keeps the click callbacks in fields; the custom view is kept in a
 * constructor property. onViewCreated then reads the bundle to wire the buttons and decide which
 * views are visible. The dialog should be created through a factory, because onViewCreated does
 * nothing when arguments are null.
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
 * When non-null, this view replaces the text content area and is added into rl_container in
 * onViewCreated. It must not already have a parent, since ViewGroup.addView throws in that case.
 */
class HealthBaseDialogSecond(
        var cusView: View? = null
) : BaseDialog() {

    /**
     * Runs when confirm is tapped, after the optional dismiss; only the factories set it.
     */
    private var mOnClick: (() -> Unit)? = null

    /**
     * Runs after the cancel button dismisses the dialog; if no cancel callback was given it stays
     * null and cancel just closes.
     */
    private var mOnCancelClick: (() -> Unit)? = null




    companion object {

        const val KEY_TITLE = "title"
        const val KEY_CONTENT = "content"
        const val KEY_COMFIRM = "comfirmText"
        const val KEY_CANCEL = "cancelText"
        const val KEY_IS_CANCEL = "is_cancel"
        const val KEY_CAN_CANCEL = "KEY_CAN_CANCEL"
        const val KEY_IS_CANCEL_DIALOG = "is_cancel_dialog"

        /**
         * Text-body variant. canCancel becomes isCancelable, which covers back press and outside
         * touch. canCancelDialog decides whether confirm closes the dialog; passing false keeps it
         * showing while onClick runs.
         */
        fun newInstance(
                title: String?,
                hintContent: String,
                isCancel: Boolean,
                comfirmText: String? = "确认",
                cancelText: String? = "取消",
                onCancelClick: (() -> Unit)? = null,
                canCancel: Boolean = false,
                canCancelDialog: Boolean = true,
                onClick: () -> Unit
        ): HealthBaseDialogSecond {
            val dialog = HealthBaseDialogSecond()
            dialog.setOnClickListener(onClick)
            onCancelClick?.let {
                dialog.setOnCancelClickListener(it)
            }
            val args = Bundle()
            args.putString(KEY_TITLE, title)
            args.putString(KEY_CONTENT, hintContent)
            args.putString(KEY_COMFIRM, comfirmText)
            args.putString(KEY_CANCEL, cancelText)
            args.putBoolean(KEY_IS_CANCEL, isCancel)
            args.putBoolean(KEY_CAN_CANCEL, canCancel)
            args.putBoolean(KEY_IS_CANCEL_DIALOG, canCancelDialog)
            dialog.arguments = args
            dialog.isCancelable = canCancel
            return dialog
        }

        /**
         * Custom-view variant. It stores no content and no cancel-dialog flag, so the text area is
         * hidden and confirm always dismisses, because the read of KEY_IS_CANCEL_DIALOG falls back
         * to true. title defaults to null, which hides the title row.
         */
        fun newInstance(
                layout: View,
                isCancel: Boolean,
                title: String? = null,
                comfirmText: String? = "确认",
                cancelText: String? = "取消",
                onCancelClick: (() -> Unit)? = null,
                canCancel: Boolean = false,
                onClick: () -> Unit
        ): HealthBaseDialogSecond {
            val dialog = HealthBaseDialogSecond(layout)
            dialog.setOnClickListener(onClick)
            onCancelClick?.let {
                dialog.setOnCancelClickListener(it)
            }
            val args = Bundle()
            args.putString(KEY_TITLE, title)
            args.putString(KEY_COMFIRM, comfirmText)
            args.putString(KEY_CANCEL, cancelText)
            args.putBoolean(KEY_IS_CANCEL, isCancel)
            dialog.arguments = args
            dialog.isCancelable = canCancel
            return dialog
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val args = arguments

        args?.let {
            requireView().findViewById<TextView>(R.id.confirm).setOnClickListener {
                // Dismiss happens before the callback; when the flag is false the dialog stays up
                // and only mOnClick runs.
                if (arguments?.getBoolean(KEY_IS_CANCEL_DIALOG,true) == true) {
                    dismiss()
                }
                mOnClick?.invoke()
            }
            requireView().findViewById<TextView>(R.id.cancel).singleClick {
                dismiss()
                mOnCancelClick?.invoke()
            }
            if(cusView != null){
                requireView().findViewById<FrameLayout>(R.id.ll_txtContent).visibility = View.GONE
                requireView().findViewById<LinearLayout>(R.id.rl_container).addView(cusView)
            } else {
                requireView().findViewById<FrameLayout>(R.id.ll_txtContent).visibility = View.VISIBLE
                requireView().findViewById<TextView>(R.id.content).text = it.getString(KEY_CONTENT)
            }

            val title = it.getString(KEY_TITLE)
            // Blank titles are treated like null, so a title of " " also hides the title view.
            if (title.isNullOrBlank()) {
                requireView().findViewById<TextView>(R.id.tv_title).visibility = View.GONE
            } else {
                requireView().findViewById<TextView>(R.id.tv_title).visibility = View.VISIBLE
                requireView().findViewById<TextView>(R.id.tv_title).text = it.getString(KEY_TITLE)
            }

            // The cancel button and its divider are shown or hidden together; cancel text is only
            // set when the button is visible.
            if (it.getBoolean(KEY_IS_CANCEL, false)) {
                requireView().findViewById<View>(R.id.divide).visibility = View.VISIBLE
                requireView().findViewById<TextView>(R.id.cancel).visibility = View.VISIBLE
                requireView().findViewById<TextView>(R.id.cancel).text = it.getString(KEY_CANCEL)
            } else {
                requireView().findViewById<View>(R.id.divide).visibility = View.GONE
                requireView().findViewById<TextView>(R.id.cancel).visibility = View.GONE
            }
            // A null comfirmText leaves the confirm button with empty text.
            requireView().findViewById<TextView>(R.id.confirm).text = it.getString(KEY_COMFIRM)
        }
    }



    private fun setOnCancelClickListener(onClick: () -> Unit) {
        this.mOnCancelClick = onClick
    }

    private fun setOnClickListener(onClick: () -> Unit) {
        this.mOnClick = onClick
    }

    /**
     * The layout must contain every id looked up in onViewCreated (confirm, cancel, divide,
     * content, tv_title, ll_txtContent, rl_container), or the lookup returns null and the call on
     * it fails.
     */
    override fun setContentLayoutId(): Int {
        return R.layout.dialog_common_tip_with_cancel_second
    }
}
