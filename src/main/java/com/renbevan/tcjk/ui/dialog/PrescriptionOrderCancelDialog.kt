/*
 * Shows a bottom-anchored dialog that collects a free-text cancellation reason and passes it to a
 * callback supplied by the caller. Callers create it through newInstance or the two-argument
 * constructor, which set both the context and the callback. The empty constructor leaves them
 * unset, and onCreate closes such an instance. onViewCreated attaches a text watcher that enables
 * the confirm button only while the reason field has text. onStart disables that button and lays
 * the window out full width at the bottom. A confirm click hands the text to onCancel and then
 * closes the dialog.
 */
package com.renbevan.tcjk.ui.dialog

import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.util.DisplayMetrics
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView

import androidx.fragment.app.DialogFragment

import com.renbevan.provider.singleClick
import com.renbevan.provider.data.healthy.response.GoodsDatailBean
import com.renbevan.tcjk.R

class PrescriptionOrderCancelDialog() :
    DialogFragment() {

    /**
     * Sets both lateinit fields together. The onCreate guard checks only mContext, so it depends
     * on onCancel never being set without it.
     */
    constructor(mContext: Context, onCancel: (String) -> Unit) : this() {
        this.mContext = mContext
        this.onCancel = onCancel
    }

    lateinit var mContext: Context
    private var mDataList = ArrayList<GoodsDatailBean>()
    lateinit var onCancel: (String) -> Unit

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A fragment recreated by the system has no callback, so it closes itself.
        if (!::mContext.isInitialized) dismiss()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return inflater.inflate(R.layout.dialog_prescription_cancel, container)
    }

    override fun onStart() {
        super.onStart()
        // Runs on every start, after onViewCreated, so the button turns off even if the field
        // already has text; the watcher turns it on again at the next edit that leaves text in the
        // field.
        requireView().findViewById<TextView>(R.id.tv_sure).setEnabled(false)
        var dialog: Dialog? = getDialog()
        if (dialog != null) {
            //宽高
            var dialogWindow: Window? = dialog.window
            if (dialogWindow != null) {
                dialogWindow.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
                val m = DisplayMetrics()
                activity!!.windowManager.defaultDisplay.getMetrics(m)
                val p = dialogWindow.attributes
                // 设置 Dialog 的对齐方式, 默认不设置情况下是默认居中对齐
                p.gravity = Gravity.BOTTOM
                //设置dialog宽度
                p.width = FrameLayout.LayoutParams.MATCH_PARENT
                // Together with BOTTOM gravity and MATCH_PARENT width, this makes a full-width
                // panel on the screen's bottom edge whose height comes from the layout.
                p.height = FrameLayout.LayoutParams.WRAP_CONTENT
                dialogWindow.attributes = p;
                dialogWindow!!.setWindowAnimations(R.style.AnimationBottomDialog);
            }
        }
    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        requireView().findViewById<EditText>(R.id.et_reason)
            .addTextChangedListener(object : TextWatcher {
                override fun beforeTextChanged(
                    s: CharSequence?,
                    start: Int,
                    count: Int,
                    after: Int
                ) {
                }

                override fun onTextChanged(
                    s: CharSequence?,
                    start: Int,
                    before: Int,
                    count: Int
                ) {
                }

                // The only check is a length above zero, so a reason made of a single space still
                // enables the button.
                override fun afterTextChanged(s: Editable?) {
                    requireView().findViewById<TextView>(R.id.tv_sure)
                        .setEnabled(requireView().findViewById<EditText>(R.id.et_reason)
                            .getText().toString().length > 0)
                }
            })

        // Calls onCancel before dismiss, so the callback reads the field while the view still
        // exists.
        requireView().findViewById<TextView>(R.id.tv_sure).singleClick {
            onCancel(requireView().findViewById<EditText>(R.id.et_reason).text.toString())
            dismiss()
        }

        // Closing this way never calls onCancel.
        requireView().findViewById<ImageView>(R.id.iv_close).singleClick {
            dismiss()
        }

    }

    companion object {
        @JvmStatic
        fun newInstance(context: Context, onCancel: (String) -> Unit): PrescriptionOrderCancelDialog {
            // Same as calling the two-argument constructor directly.
            return PrescriptionOrderCancelDialog(context, onCancel)
        }

    }
}
