/*
 * Builds the same bottom-pinned date wheel dialog as the one-shot picker, with the same argument
 * keys, window styling and listener contract, but confirm does not close it. Each confirm tap
 * sends the wheels' current year, month and day to the listener. The dialog closes through cancel,
 * which first calls onCancelClickListener, or through the default back-press and outside-touch
 * cancellation, which sends no callback.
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

class DatePickerDialog2 : DialogFragment() {

    companion object {
        /**
         * Same key strings as the other date dialog. Only newInstance and onViewCreated of this
         * class read or write them.
         */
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
        ): DatePickerDialog2 {
            // The listener is kept in a field rather than in the arguments. After re-creation it
            // is null until setOnClickListener is called again.
            val datePickerDialog = DatePickerDialog2()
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
     * Every callback is made through ?., so a null listener silently drops the confirm and cancel
     * events.
     */
    private var onClickListener: OnClickListener? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // With the usual null container, the inflated view is returned unattached as the dialog
        // content.
        return inflater.inflate(R.layout.dialog_choice_birthday, container)
    }

    override fun onStart() {
        super.onStart()
        // The window is adjusted in onStart, after it exists. The clear background, bottom gravity
        // and full width with content height place the dialog along the bottom edge of the screen.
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
        // Confirm reports the selection but leaves the dialog open
        requireView().findViewById<TextView>(R.id.tv_confirm).setOnClickListener {
            // Because the dialog stays open, repeated taps each report whatever the wheels show at
            // that moment. The caller may therefore receive several selections from one dialog,
            // each possibly null if the layout lacks the wheel id.
            onClickListener?.onItemSelected(
                requireView().findViewById<DateTimeWheelLayout>(R.id.date_time_wheel_layout)?.selectedYear,
                requireView().findViewById<DateTimeWheelLayout>(R.id.date_time_wheel_layout)?.selectedMonth,
                requireView().findViewById<DateTimeWheelLayout>(R.id.date_time_wheel_layout)?.selectedDay
            )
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
            // newInstance always stores this flag with a default of true. getBoolean would return
            // false only if the key were absent.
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

    /**
     * newInstance calls this. Calling it again swaps the single stored listener.
     */
    fun setOnClickListener(onClickListener: OnClickListener) {
        this.onClickListener = onClickListener
    }

    interface OnClickListener {
        fun onItemSelected(year: Int?, month: Int?, day: Int?)
        fun onCancelClickListener()
    }
}
