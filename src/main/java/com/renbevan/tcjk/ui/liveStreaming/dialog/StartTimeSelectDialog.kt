/*
 * Lets the user pick a start time from two wheels docked at the bottom of the screen: a day wheel
 * for today plus the next 29 days, and an hour wheel of 24 whole hours. Building the day wheel
 * fills dateStampList with each day's midnight timestamp, at the same index as its label. The
 * wheel listeners keep the chosen day index and both labels in fields. On confirm, the chosen
 * day's midnight plus the chosen hour must be more than one hour after now. If so, the listener
 * gets a combined label and the timestamp; otherwise a toast is shown.
 */
package com.renbevan.tcjk.ui.liveStreaming.dialog

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import com.renbevan.tcjk.R
import com.renbevan.tcjk.widget.wheelview.ArrayWheelAdapter
import com.renbevan.tcjk.widget.wheelview.OnWheelChangedListener
import com.renbevan.tcjk.widget.wheelview.WheelView
import com.renbevan.toast.ToastUtils
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale

class StartTimeSelectDialog(val title: String? = "") : DialogFragment() {

    companion object {
        @JvmStatic
        fun newInstance(title: String? = ""): StartTimeSelectDialog {
            return StartTimeSelectDialog(title)
        }

        /**
         * The comparison against 3,600,000 ms is strict, so a time exactly one hour away is
         * rejected.
         */
        fun isOneHourLater(timeStamp: Long): Boolean {
            return timeStamp - System.currentTimeMillis() > 3600000
        }
    }

    private var onClickListener: OnClickListener? = null
    /**
     * Holds the midnight timestamps filled by getDateList, index-aligned with the day wheel's
     * labels. Confirm reads it at firstSelectPosition.
     */
    private val dateStampList: MutableList<Long> = arrayListOf()
    private var firstSelectPosition = 0
    /**
     * Both labels start from the first entry of their list, so confirm gives the "today 00:00"
     * pair if a wheel is never moved.
     */
    private var selectedFirstValue: String = ""
    private var selectedSecondValue: String = ""

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.dialog_start_time_select, container)
    }

    override fun onStart() {
        super.onStart()
        dialog?.window?.let {
            it.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT)) //设置背景透明
            it.attributes = it.attributes.apply {
                gravity = Gravity.BOTTOM
                width = ViewGroup.LayoutParams.MATCH_PARENT
                height = ViewGroup.LayoutParams.WRAP_CONTENT
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        requireView().findViewById<TextView>(R.id.tv_title).text = title ?: ""

        requireView().findViewById<WheelView>(R.id.first_wheel_view).apply {
            visibleItems = 5
            isCyclic = false
            getDateList().run {
                this.first().let {
                    selectedFirstValue = it
                }
                adapter = ArrayWheelAdapter(this, this.size)
                currentItem = 0
                addChangingListener(object : OnWheelChangedListener {
                    override fun onChanged(wheel: WheelView?, oldValue: Int, newValue: Int) {
                        // The index is kept for the dateStampList lookup, and the label for the
                        // text passed to the listener.
                        firstSelectPosition = wheel!!.currentItem
                        selectedFirstValue = this@run[newValue]
                    }
                })
            }
        }

        requireView().findViewById<WheelView>(R.id.second_wheel_view).apply {
            visibleItems = 5
            isCyclic = false
            getHourList().run {
                this.first().let {
                    selectedSecondValue = it
                }
                adapter = ArrayWheelAdapter(this, this.size)
                currentItem = 0
                addChangingListener(object : OnWheelChangedListener {
                    override fun onChanged(wheel: WheelView?, oldValue: Int, newValue: Int) {
                        selectedSecondValue = this@run[newValue]
                    }
                })
            }
        }

        requireView().findViewById<TextView>(R.id.tv_cancel).setOnClickListener {
            dismiss()
        }

        requireView().findViewById<TextView>(R.id.tv_confirm).setOnClickListener {
            // Example: picking the second day and 15:00 gives tomorrow's midnight plus 15 ×
            // 3,600,000 = 54,000,000 ms, which is 15:00 tomorrow.
            var longValue = dateStampList[firstSelectPosition]
            if(selectedSecondValue.isNotEmpty()) {
                // Only the part before the colon is parsed; getHourList always produces minutes of
                // 00.
                longValue += (selectedSecondValue.split(":")[0].toInt() * 60 * 60 * 1000).toLong()
            }
            // Today with 00:00 is already in the past and fails. Valid picks start at the first
            // whole hour more than one hour ahead of now.
            if(isOneHourLater(longValue)) {
                onClickListener?.onItemSelected("$selectedFirstValue $selectedSecondValue", longValue)
                dismiss()
            } else {
                ToastUtils.show("请选择当前时间1小时后的整点时间")
            }
        }
    }

    private fun getDateList(): Array<String> {
        // The list is cleared first so that a repeated call does not append a second set of 30
        // stamps and break the index alignment with the labels.
        dateStampList.clear()
        val calendar = Calendar.getInstance(Locale.CHINA)
        calendar.set(Calendar.HOUR_OF_DAY, 0)
        calendar.set(Calendar.MINUTE, 0)
        calendar.set(Calendar.SECOND, 0)
        val sdf = SimpleDateFormat("MM-dd")
        // Index 0 stores today's midnight. Each later index first advances the calendar by 24
        // hours, so index n holds today's midnight plus n days. From index 2 on, the label is the
        // MM-dd date.
        return Array(30) {
            when(it) {
                0 -> {
                    dateStampList.add(calendar.timeInMillis)
                    "今天"
                }
                1 -> {
                    calendar.time = Date(calendar.time.time + 24 * 60 * 60 * 1000)
                    dateStampList.add(calendar.timeInMillis)
                    "明天"
                }
                else -> {
                    calendar.time = Date(calendar.time.time + 24 * 60 * 60 * 1000)
                    dateStampList.add(calendar.timeInMillis)
                    sdf.format(calendar.time)
                }
            }
        }
    }

    private fun getHourList(): Array<String> {
        val calendar = Calendar.getInstance(Locale.CHINA)
        calendar.set(Calendar.HOUR_OF_DAY, 0)
        calendar.set(Calendar.MINUTE, 0)
        calendar.set(Calendar.SECOND, 0)
        val sdf = SimpleDateFormat("HH:mm")
        // Formats before advancing, starting at midnight, which gives 00:00 through 23:00 in
        // order; the wheel index therefore equals the hour.
        return Array(24) {
            val result = sdf.format(calendar.time)
            calendar.time = Date(calendar.time.time + 60 * 60 * 1000)
            result
        }
    }

    fun setOnClickListener(listener: OnClickListener) {
        onClickListener = listener
    }

    interface OnClickListener {
        fun onItemSelected(data: String, selectedTimeStamp: Long)
    }
}
