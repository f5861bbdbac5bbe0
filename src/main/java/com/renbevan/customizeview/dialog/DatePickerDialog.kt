/*
 * Shows a wheel picker for a year, month and optional day, in a full-width dialog pinned to the
 * bottom of the screen, and reports the chosen date to a listener the caller supplies. newInstance
 * writes the range, title and day flag into the fragment arguments and keeps the listener in a
 * field. onStart restyles the window, and onViewCreated reads the arguments back to set up the
 * wheels and wire both buttons. Confirm and cancel each notify the listener first and then dismiss
 * the dialog.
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
import com.renbevan.customizeview.wheelview.entity.DateEntity
import com.renbevan.customizeview.wheelview.widget.DateTimeWheelLayout

class DatePickerDialog : DialogFragment() {

    /**
     * newInstance writes with these argument keys and onViewCreated reads with them, so renaming a
     * key on one side only leaves that value missing when it is read.
     */
    companion object {
        val LAST_DATE = "last_date"
        val FUTURE_DATE = "future_date"
        val DISPLAY_DATE = "display_date"
        val KEY_DIALOG_TITLE = "dialog_title"
        val KEY_DAY_VISIBILITY = "day_visibility"

        /**
         * The three dates are stored as DateEntity and read back to set the wheels' range.
         */
        fun newInstance(
            lastDate: DateEntity,
            futureDate: DateEntity,
            displayDate: DateEntity,
            dialogTitle: String,
            onClickListener: OnClickListener,
            dayVisibility: Boolean = true
        ): DatePickerDialog {
            // Arguments survive fragment re-creation by the fragment manager. The listener set
            // below lives only in a field, so on a re-created instance it is null and every
            // callback guarded by ?. is skipped.
            val datePickerDialog = DatePickerDialog()
            val args = Bundle()
            args.putSerializable(LAST_DATE, lastDate)
            args.putSerializable(FUTURE_DATE, futureDate)
            args.putSerializable(DISPLAY_DATE, displayDate)
            args.putString(KEY_DIALOG_TITLE, dialogTitle)
            args.putBoolean(KEY_DAY_VISIBILITY, dayVisibility)
            datePickerDialog.arguments = args
            datePickerDialog.setOnClickListener(onClickListener)
            return datePickerDialog
        }
    }

    /**
     * Holds one listener; a later setOnClickListener call replaces it.
     */
    private var onClickListener: OnClickListener? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // DialogFragment usually passes a null container, so the inflated root itself is returned
        // rather than attached to a parent.
        return inflater.inflate(R.layout.dialog_choice_birthday, container)
    }

    override fun onStart() {
        super.onStart()
        // By onStart the dialog window exists. The transparent background lets the layout draw its
        // own background instead of the default frame, and bottom gravity with MATCH_PARENT width
        // and WRAP_CONTENT height stretches the dialog along the bottom edge at its content
        // height.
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
            // The wheel layout is looked up once per argument. If the id is absent, ?. turns all
            // three values into null, so the listener must accept nulls.
            onClickListener?.onItemSelected(
                requireView().findViewById<DateTimeWheelLayout>(R.id.date_time_wheel_layout)?.selectedYear,
                requireView().findViewById<DateTimeWheelLayout>(R.id.date_time_wheel_layout)?.selectedMonth,
                requireView().findViewById<DateTimeWheelLayout>(R.id.date_time_wheel_layout)?.selectedDay
            )
            dismiss()
        }

        requireView().findViewById<TextView>(R.id.tv_cancel).setOnClickListener {
            onClickListener?.onCancelClickListener()
            dismiss()
        }

        arguments?.let { bundle ->
            val lastDate = bundle.getSerializable(LAST_DATE) as DateEntity
            val futureDate = bundle.getSerializable(FUTURE_DATE) as DateEntity
            val displayDate = bundle.getSerializable(DISPLAY_DATE) as DateEntity
            val dialogTitle = bundle.getString(KEY_DIALOG_TITLE)
            // getBoolean gives false for a missing key, but newInstance always writes this key and
            // defaults it to true.
            val dayVisibility = bundle.getBoolean(KEY_DAY_VISIBILITY)

            requireView().findViewById<TextView>(R.id.dialog_title).text = dialogTitle

            requireView().findViewById<DateTimeWheelLayout>(R.id.date_time_wheel_layout)?.let { dateTimeWheelLayout ->
                dateTimeWheelLayout.setDisplayDay(dayVisibility)
                dateTimeWheelLayout.setRange(
                    lastDate,
                    futureDate,
                    displayDate
                )
            }
        }
    }

    fun setOnClickListener(onClickListener: OnClickListener) {
        this.onClickListener = onClickListener
    }

    interface OnClickListener {
        fun onItemSelected(year: Int?, month: Int?, day: Int?)
        fun onCancelClickListener()
    }
}
