/*
 * Shows an hour-and-minute picker as a dialog fragment anchored to the bottom of the screen.
 * newInstance packs the starting hour, minute and title into the fragment arguments and stores the
 * listener. onViewCreated reads those arguments to preset the picker and title, and wires the OK
 * and cancel buttons. OK passes the picker's current hour and minute to the listener, cancel calls
 * the listener's optional hook, and both then dismiss the dialog.
 */
package com.renbevan.customizeview.dialog

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.util.DisplayMetrics
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import com.renbevan.customizeview.R
import com.renbevan.customizeview.wheel.widget.TimePicker

class CusTimePickerDialog : DialogFragment() {

    private var onClickListener: OnClickListener? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.dialog_select_time_in_days_cus, container)
    }

    override fun onStart() {
        super.onStart()

        // Done in onStart because the dialog's window is available by then; the transparent
        // background drops the default dialog frame.
        dialog?.window?.apply {
            setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))

            val dm = DisplayMetrics()
            activity!!.windowManager.defaultDisplay.getMetrics(dm)
            // Full screen width, height only as tall as the content, pinned to the bottom edge.
            attributes = attributes.apply {
                gravity = Gravity.BOTTOM
                width = ViewGroup.LayoutParams.MATCH_PARENT
                height = ViewGroup.LayoutParams.WRAP_CONTENT
            }
            attributes.windowAnimations = R.style.dialogAnim
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        requireView().findViewById<TextView>(R.id.tv_ok)
            .setOnClickListener {
                // With no listener set nothing is reported, but the dialog still closes.
                onClickListener?.apply {
                    onItemSelected(
                        requireView().findViewById<TimePicker>(R.id.tp_test).hourOfDay,
                        requireView().findViewById<TimePicker>(R.id.tp_test).minute
                    )
                }
                dismiss()
            }

        requireView().findViewById<TextView>(R.id.tv_cancel)
            .setOnClickListener {
                onClickListener?.onCancelClickListener()
                dismiss()
            }
        // Without arguments, the picker and title keep their layout defaults; a missing hour or
        // minute key falls back to 0, so hour 9 with no minute presets 9:00.
        arguments?.apply {
            val hour = getInt(HOUR, 0)
            val minute = getInt(MINUTE, 0)
            requireView().findViewById<TimePicker>(R.id.tp_test).setCurrentTime(hour, minute)
            requireView().findViewById<TextView>(R.id.tv_title).text = getString(TITLE)

        }
    }

    fun setOnClickListener(onClickListener: OnClickListener) {
        this.onClickListener = onClickListener
    }

    companion object {
        val TITLE = "title"
        val HOUR = "hour"
        val MINUTE = "minute"
        /**
         * The title defaults to an empty string, and null may also be passed through to the title
         * view.
         */
        fun newInstance(
            hour: Int,
            minute: Int,
            title: String? = "",
            onClickListener: OnClickListener
        ): CusTimePickerDialog {
            val dialog = CusTimePickerDialog()
            val bundle = Bundle()
            bundle.putInt(HOUR, hour)
            bundle.putInt(MINUTE, minute)
            bundle.putString(TITLE, title)
            dialog.arguments = bundle
            dialog.setOnClickListener(onClickListener)
            return dialog
        }
    }

    interface OnClickListener {
        fun onItemSelected(hour: Int, minute: Int)
        /**
         * The empty default body lets implementers override only onItemSelected.
         */
        fun onCancelClickListener() {

        }
    }
}
