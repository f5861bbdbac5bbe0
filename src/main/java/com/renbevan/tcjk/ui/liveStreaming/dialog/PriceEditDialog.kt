/*
 * Shows a fixed-width, centred dialog for editing a price. The old price comes in through the
 * fragment arguments and prefills an input field that uses CashierInputFilter. Confirm parses the
 * text as a Double. Only a value from 0.01 to 9999.99 inclusive goes to the listener, and the
 * dialog then closes; any other value shows a toast and the dialog stays open. Cancel notifies the
 * listener and closes. Build it with newInstance, which is the only shown code that stores the
 * listener and the arguments.
 */
package com.renbevan.tcjk.ui.liveStreaming.dialog

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatEditText
import androidx.fragment.app.DialogFragment
import com.renbevan.basemodule.ext.CommonExt
import com.renbevan.tcjk.R
import com.renbevan.toast.ToastUtils

class PriceEditDialog : DialogFragment() {
    /**
     * Receives confirm and cancel events. Both calls are null-safe, so with no listener the
     * buttons still dismiss.
     */
    private var mOnClickListener: OnClickListener? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.dialog_price_edit, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // The filter is installed before the old price is set, so the prefilled text also passes
        // through it.
        requireView().findViewById<AppCompatEditText>(R.id.price_edit).filters = arrayOf(CashierInputFilter())
        arguments?.let {
            val oldPrice = it.getString(KEY_OLD_PRICE, "")
            requireView().findViewById<AppCompatEditText>(R.id.price_edit).setText(oldPrice)
        }
        requireView().findViewById<TextView>(R.id.confirm).setOnClickListener {
            val s = requireView().findViewById<AppCompatEditText>(R.id.price_edit).text.toString()
            if (s.isNotEmpty()) {
                val editPrice =
                    requireView().findViewById<AppCompatEditText>(R.id.price_edit).text.toString().toDouble()
                // The range is inclusive: 0.01 and 9999.99 pass, while 0.0 or 10000.0 show the
                // toast and keep the dialog open.
                if (editPrice in 0.01..9999.99) {
                    mOnClickListener?.onConfirmClickListener(editPrice)
                    dismiss()
                } else {
                    ToastUtils.show("请输入正确的价格")
                }
            } else {
                ToastUtils.show("请输入正确的价格")
            }
        }
        requireView().findViewById<TextView>(R.id.cancel).setOnClickListener {
            mOnClickListener?.onCancelClickListener()
            dismiss()
        }
    }

    override fun onStart() {
        super.onStart()
        dialog?.window?.let {
            it.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            val params = it.attributes
            // The width is fixed at 280dp, converted to pixels for this window's density. The
            // height follows the content.
            params.width = CommonExt.dip2px(it.context, 280f)
            params.height = LinearLayout.LayoutParams.WRAP_CONTENT
            params.gravity = Gravity.CENTER
            dialog?.window?.attributes = params
        }
    }

    interface OnClickListener {
        fun onConfirmClickListener(price: Double)
        fun onCancelClickListener()
    }

    private fun setOnClickListener(listener: OnClickListener?) {
        mOnClickListener = listener
    }

    companion object {
        private const val KEY_OLD_PRICE = "KEY_OLD_PRICE"

        fun newInstance(
            oldPrice: String,
            listener: OnClickListener
        ) = PriceEditDialog().apply {
            setOnClickListener(listener)
            // Back presses and outside taps do not close the dialog, so in the shown code only the
            // confirm and cancel buttons dismiss it.
            isCancelable = false
            val args = Bundle()
            args.putString(KEY_OLD_PRICE, oldPrice)
            this.arguments = args
        }

    }
}
