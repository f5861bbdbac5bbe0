/*
 * Shows the same bottom-panel hour-and-minute picker, with one extra boolean argument that is
 * handed to the TimePicker along with the host activity. newInstance puts the flag, hour and
 * minute into the fragment arguments and sets the listener field. onViewCreated wires OK and
 * Cancel and pushes the arguments into the wheel, and onStart restyles the window. Each click
 * looks up its listener at that moment, trying the field first, then the parent fragment, then the
 * activity, and both buttons dismiss afterwards.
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

class TimePickerDialogCanSetLimit : DialogFragment() {

    interface OnClickListener {
        fun onItemSelected(hour: Int, minute: Int)
        fun onCancelClickListener()
    }
    /**
     * Only set through newInstance or setOnClickListener. When it is null, the buttons fall back
     * to a host implementing OnClickListener, else they only dismiss.
     */
    private var onClickListener: OnClickListener? = null

    /**
     * The first non-null of these wins, and as? gives null for a host that does not implement this
     * OnClickListener, so the chain moves on to the next one. Example: with no field set, a parent
     * fragment that does not implement it and an activity that does, the activity gets the
     * callbacks. Arguments come back when the fragment manager recreates the dialog, but the field
     * starts null again, so this chain is what reaches a host after recreation.
     */
    private fun resolveListener(): OnClickListener? =
        onClickListener ?: (parentFragment as? OnClickListener) ?: (activity as? OnClickListener)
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
                // A transparent window background lets the layout's own background replace the
                // default dialog frame.
                window.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
                val dm = DisplayMetrics()
                val wm: WindowManager = requireActivity().windowManager
                wm.defaultDisplay.getMetrics(dm)
                val p: WindowManager.LayoutParams = window.attributes
                // Bottom gravity, full width and wrap-content height anchor the panel to the
                // bottom edge, sized to its layout.
                p.gravity = Gravity.BOTTOM
                p.width = ViewGroup.LayoutParams.MATCH_PARENT
                p.height = ViewGroup.LayoutParams.WRAP_CONTENT
                window.attributes = p
                // dismiss和显示动画
                window.attributes?.windowAnimations = R.style.dialogAnim
            }
        }
    }

    @Override
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        requireView().findViewById<TextView>(R.id.tv_ok).setOnClickListener(object : View.OnClickListener{
            override fun onClick(view: View) {
                 // Both the listener and the wheel values are looked up at click time, so a host
                 // attached later, or a newer wheel position, is used.
                 resolveListener()?.apply {
                     onItemSelected(
                         requireView().findViewById<TimePicker>(R.id.tp_test).getHourOfDay(),
                         requireView().findViewById<TimePicker>(R.id.tp_test).getMinute()
                     )
                 }
                // Dismiss runs after any callback, including when no listener resolves.
                this@TimePickerDialogCanSetLimit.dismiss()
            }
        })
        requireView().findViewById<TextView>(R.id.tv_cancel).setOnClickListener(object : View.OnClickListener{
            override fun onClick(view: View) {
                resolveListener()?.apply {
                    onCancelClickListener()
                }
                this@TimePickerDialogCanSetLimit.dismiss()
            }
        })
        // Missing keys read as 0 for hour and minute and as false for the flag; with no arguments
        // at all, the wheel gets neither the flag nor a time.
        arguments?.apply {
            var hour = getInt(HOUR, 0)
            var minute = getInt(MINUTE, 0)
            // The flag and the activity are handed over before setCurrentTime, so the picker
            // already holds them when the starting hour and minute arrive.
            requireView().findViewById<TimePicker>(R.id.tp_test).setIsSelectCrrent(getBoolean(
                IS_ONLY_SELECT_CURRENT), activity)
            requireView().findViewById<TimePicker>(R.id.tp_test).setCurrentTime(hour, minute)

        }
    }

    /**
     * A listener set here takes precedence over the parent fragment and activity on the next
     * click.
     */
    fun setOnClickListener(onClickListener: OnClickListener) {
        this.onClickListener = onClickListener
    }


    companion object{
        val HOUR = "hour"
        val MINUTE = "minute"
        val IS_ONLY_SELECT_CURRENT = "isOnlySelectCurrent"

        /**
         * Example: newInstance(true, 8, 0, l) stores isOnlySelectCurrent=true, hour=8 and minute=0
         * and sets l as the field, so resolveListener returns l ahead of any host.
         */
        fun newInstance(isOnlySelectCurrent :Boolean,hour:Int,minute:Int,onClickListener: OnClickListener):TimePickerDialogCanSetLimit{
            val timePickerDialog = TimePickerDialogCanSetLimit()
            (
                Bundle().apply {
                    putBoolean(IS_ONLY_SELECT_CURRENT,isOnlySelectCurrent)
                    putInt(HOUR,hour)
                    putInt(MINUTE,minute)
                    timePickerDialog.arguments = this
                }).also { timePickerDialog.setOnClickListener(onClickListener) }
            return timePickerDialog
        }
    }
}
