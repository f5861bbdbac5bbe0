/*
 * Shows one wheel for choosing a day number within a range, in a dialog pinned full-width to the
 * bottom of the screen, and passes the pick to a listener. newInstance stores the minimum, maximum
 * and initial day as ints in the arguments, marks the dialog non-cancelable and keeps the listener
 * in a field. onViewCreated sets the wheel range from those ints and wires the buttons. Only
 * confirm reaches the listener; cancel simply closes the dialog.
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
import com.renbevan.customizeview.wheelview.widget.ChoiceDayWheelView

class DayPickerDialog : DialogFragment() {

    companion object {
        /**
         * These keys are private constants, so only newInstance and onViewCreated here use them.
         */
        private const val KEY_MIN_DAY = "min_day"
        private const val KEY_MAX_DAY = "max_day"
        private const val KEY_DISPLAY_DAY = "display_day"

        fun newInstance(
            minDay: Int,
            maxDay: Int,
            displayDay: Int,
            onClickListener: OnClickListener
        ): DayPickerDialog {
            val datePickerDialog = DayPickerDialog()
            val args = Bundle()
            args.putInt(KEY_MIN_DAY, minDay)
            args.putInt(KEY_MAX_DAY, maxDay)
            args.putInt(KEY_DISPLAY_DAY, displayDay)

            datePickerDialog.arguments = args
            datePickerDialog.setOnClickListener(onClickListener)
            // Back press and outside touches no longer close the dialog, which leaves tv_confirm
            // and tv_cancel as the only ways to leave it.
            datePickerDialog.isCancelable = false
            return datePickerDialog
        }
    }

    /**
     * Kept only in memory, so it is null on an instance re-created by the system, and confirm then
     * sends nothing.
     */
    private var onClickListener: OnClickListener? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return inflater.inflate(R.layout.dialog_choice_day, container)
    }

    override fun onStart() {
        super.onStart()
        // The window is reshaped once it exists: a transparent background, bottom gravity, full
        // width and content height.
        dialog?.window?.let { window ->
            window.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            val dm = DisplayMetrics()
            activity!!.windowManager.defaultDisplay.getMetrics(dm)
            val lp = window.attributes
            lp.gravity = Gravity.BOTTOM
            lp.width = ViewGroup.LayoutParams.MATCH_PARENT
            lp.height = ViewGroup.LayoutParams.WRAP_CONTENT
            window.attributes = lp
            window.attributes.windowAnimations = R.style.dialogAnim
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        requireView().findViewById<TextView>(R.id.tv_confirm).setOnClickListener {
            // The layout must contain date_day_wheel_layout, because this lookup is not
            // null-guarded. The wheel's currentItem is passed through as the chosen day.
            onClickListener?.onItemSelected(
                requireView().findViewById<ChoiceDayWheelView>(R.id.date_day_wheel_layout)
                    .currentItem
            )
            dismiss()
        }

        requireView().findViewById<TextView>(R.id.tv_cancel).setOnClickListener {
            // The interface has no cancel callback, so callers learn of a cancel only by never
            // receiving onItemSelected.
            dismiss()
        }

        arguments?.let { bundle ->
            val minDay = bundle.getInt(KEY_MIN_DAY)
            val maxDay = bundle.getInt(KEY_MAX_DAY)
            val displayDay = bundle.getInt(KEY_DISPLAY_DAY)
            requireView().findViewById<ChoiceDayWheelView>(R.id.date_day_wheel_layout)
                ?.setRange(minDay, maxDay, 1, displayDay)
        }
    }

    fun setOnClickListener(onClickListener: OnClickListener) {
        this.onClickListener = onClickListener
    }

    interface OnClickListener {
        fun onItemSelected(day: Int?)
    }
}
