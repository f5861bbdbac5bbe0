/*
 * Shows an hour-and-minute wheel as a full-width panel at the bottom of the screen and reports the
 * chosen time through a callback. newInstance puts the starting hour and minute into the fragment
 * arguments and stores the listener in a field. onViewCreated pushes those arguments into the
 * TimePicker and wires the two buttons, and onStart restyles the dialog window once it exists.
 * Both buttons dismiss the dialog whether or not a listener was set.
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
import android.view.Window
import android.view.WindowManager
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import com.renbevan.customizeview.R
import com.renbevan.customizeview.wheel.widget.TimePicker

class TimePickerDialog : DialogFragment() {

    /**
     * Callbacks for the two buttons: onItemSelected gets the wheel's hour and minute on OK, and
     * onCancelClickListener runs on cancel.
     */
    interface OnClickListener {
        fun onItemSelected(hour: Int, minute: Int)
        fun onCancelClickListener()
    }
    /**
     * Null until newInstance or setOnClickListener sets it; while it is null, both buttons only
     * dismiss.
     */
    private var onClickListener: OnClickListener? = null
    @Override
    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(
            R.layout.dialog_select_time_in_days, container
        )
    }

    override fun onStart() {
        super.onStart()
        if (dialog != null) {
            val window: Window? = dialog?.getWindow()
            if (window != null) {
                // A transparent window background lets the inflated layout's own background show
                // instead of the default dialog frame.
                window.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
                val dm = DisplayMetrics()
                val wm: WindowManager = requireActivity().windowManager
                wm.defaultDisplay.getMetrics(dm)
                val p: WindowManager.LayoutParams = window.attributes
                // Bottom gravity with match-parent width and wrap-content height gives a
                // full-width panel, as tall as its layout, resting on the bottom edge.
                p.gravity = Gravity.BOTTOM
                p.width = ViewGroup.LayoutParams.MATCH_PARENT
                p.height = ViewGroup.LayoutParams.WRAP_CONTENT
                // Writing the attributes back makes the window apply the new gravity and size.
                window.attributes = p
                // dismiss和显示动画
                window.attributes?.windowAnimations = R.style.dialogAnim
            }
        }
    }

    @Override
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // The TimePicker is read inside the click handler, so the hour and minute sent are the
        // ones showing when OK is pressed, not the ones set at creation.
        requireView().findViewById<TextView>(R.id.tv_ok).setOnClickListener(object : View.OnClickListener{
            override fun onClick(view: View) {
                 onClickListener?.apply {
                     onItemSelected(
                         requireView().findViewById<TimePicker>(R.id.tp_test).getHourOfDay(),
                         requireView().findViewById<TimePicker>(R.id.tp_test).getMinute()
                     )
                 }
                // Dismiss runs after the callback returns, and it also runs when no listener is
                // set.
                this@TimePickerDialog.dismiss()
            }
        })
        requireView().findViewById<TextView>(R.id.tv_cancel).setOnClickListener(object : View.OnClickListener{
            override fun onClick(view: View) {
                onClickListener?.apply {
                    onCancelClickListener()
                }
                this@TimePickerDialog.dismiss()
            }
        })
        // With no arguments, the wheel keeps its own initial state. A missing key makes getInt
        // return 0, so a bundle without either key sets hour 0 and minute 0.
        arguments?.apply {
            var hour = getInt(HOUR, 0)
            var minute = getInt(MINUTE, 0)
            requireView().findViewById<TimePicker>(R.id.tp_test).setCurrentTime(hour, minute)

        }
    }

    fun setOnClickListener(onClickListener: OnClickListener) {
        this.onClickListener = onClickListener
    }


    companion object{
        val HOUR = "hour"
        val MINUTE = "minute"

        /**
         * Example: newInstance(14, 5, l) stores hour=14 and minute=5 in the arguments, sets l as
         * the listener, and onViewCreated later calls setCurrentTime(14, 5).
         */
        fun newInstance(hour:Int,minute:Int,onClickListener: OnClickListener):TimePickerDialog{
            val timePickerDialog = TimePickerDialog()
            (
                Bundle().apply {
                    putInt(HOUR,hour)
                    putInt(MINUTE,minute)
                    timePickerDialog.arguments = this
                }).also { timePickerDialog.setOnClickListener(onClickListener) }
            return timePickerDialog
        }
    }
}
