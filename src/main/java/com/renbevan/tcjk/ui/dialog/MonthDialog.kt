/*
 * A non-cancelable dialog that shows two day counts, a menstrual length and a cycle length, each
 * followed by 天. Taps on either count go to the listener's changeMonth or changeCycle. The public
 * changeMonth(num) and changeCycle(num) replace the count shown. Confirm dismisses and then calls
 * onConfirm.
 */
package com.renbevan.tcjk.ui.dialog

import android.os.Bundle
import android.view.View
import android.widget.TextView
import com.renbevan.provider.singleClick
import com.renbevan.tcjk.R

class MonthDialog : BaseDialog()  {

    private var onClickListener: OnClickListener? = null

    companion object {
        const val CONTENT_KEY = "content"
        const val KEY_MENSTRUAL = "menstrual"

        /**
         * cycle is stored under CONTENT_KEY and menstrual under KEY_MENSTRUAL; onViewCreated reads
         * them back, so menstrual 5 shows as 5天.
         */
        fun newInstance(
            cycle: Int,
            menstrual: Int,
            onClickListener: OnClickListener
        ) = MonthDialog().apply {
            setOnClickListener(onClickListener)
            arguments = Bundle().apply {
                putInt(CONTENT_KEY, cycle)
                putInt(KEY_MENSTRUAL, menstrual)
            }
            isCancelable = false
        }
    }

    override fun setContentLayoutId(): Int {
        return R.layout.dialog_setting_month_period
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val args = arguments
        // A missing key reads as 0, so an absent count shows as 0天.
        if (args != null) {
            requireView().findViewById<TextView>(R.id.month_length).text = "${args.getInt(KEY_MENSTRUAL)}天"
            requireView().findViewById<TextView>(R.id.cycle_length).text = "${args.getInt(CONTENT_KEY)}天"
        }

        requireView().findViewById<TextView>(R.id.confirm).setOnClickListener {
            dismiss()
            onClickListener?.onConfirm()
        }

        requireView().findViewById<TextView>(R.id.month_length).singleClick {
            onClickListener?.changeMonth()
        }
        requireView().findViewById<TextView>(R.id.cycle_length).singleClick {
            onClickListener?.changeCycle()
        }
    }

    /**
     * Uses requireView, so it must only be called while the dialog's view exists, or it throws.
     */
    fun changeMonth(num: Int?){
        requireView().findViewById<TextView>(R.id.month_length).text = num?.toString() + "天"
    }
    fun changeCycle(num: Int?){
        requireView().findViewById<TextView>(R.id.cycle_length).text = num?.toString() + "天"
    }

    fun setOnClickListener(onClickListener: OnClickListener) {
        this.onClickListener = onClickListener
    }

    interface OnClickListener {
        fun onConfirm()
        fun changeCycle()
        fun changeMonth()
    }
}
