/*
 * Hosts the manual health-record screen. It places one of three record fragments chosen from the
 * launch extras and keeps a measurement date and time the user can change. The date lives only in
 * the measure_date text. The time lives in hourInt and minuteInt and is mirrored into measure_time
 * by setTimeText. Both start at the moment the screen opens, change through the date and time
 * picker dialogs, and are read back together by getMeasureTime.
 */
package com.renbevan.tcjk.ui.health.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.widget.RelativeLayout
import android.widget.TextView
import com.renbevan.basemodule.utils.TimeUtil
import com.renbevan.customizeview.dialog.DatePickerDialog
import com.renbevan.customizeview.dialog.TimePickerDialogCanSetLimit
import com.renbevan.customizeview.wheelview.entity.DateEntity
import com.renbevan.mvplibrary.ui.activity.BaseActivity
import com.renbevan.provider.getTrimText
import com.renbevan.provider.singleClick
import com.renbevan.tcjk.R
import com.renbevan.tcjk.ui.health.fragment.BloodPressureRecordFragment
import com.renbevan.tcjk.ui.health.fragment.BloodSugarRecordFragment
import com.renbevan.tcjk.ui.health.fragment.WeightHeightRecordFragment
import java.util.Calendar

class HealthFileRecordActivity : BaseActivity(), TimePickerDialogCanSetLimit.OnClickListener {

    /**
     * Hour of day (0–23) shown in the time field; after changing it or minuteInt, call setTimeText
     * or the text goes stale.
     */
    var hourInt = 0
    var minuteInt = 0
    /**
     * Set once in onCreate to the opening moment and used only to fill the first date text.
     */
    var measureTime = 0L

    companion object {
        private const val KEY_INDEX = "index"
        private const val KEY_USER_ID = "user_id"

        const val KEY_HEIGHT = "height"
        const val KEY_WEIGHT = "weight"
        const val KEY_SUGAR = "sugar"
        private const val KEY_BLOOD_PRESSURE_SHRINK = "blood_pressure_shrink"
        private const val KEY_BLOOD_PRESSURE_RELAXATION = "blood_pressure_relaxation"
        const val KEY_PERIOD = "KEY_PERIOD"
        const val KEY_HEART_RAT = "KEY_HEART_RAT"


        const val WEIGHT_HEIGHT = 1
        const val BLOOD_PREESURE = 2
        const val BLOOD_SUGAR = 3

        /**
         * Every value is packed regardless of recordType, and onCreate reads only the ones the
         * chosen fragment needs. A null heartRate is stored as a null extra, which getInt later
         * reads back as 0.
         */
        fun newInstance(activity: Activity, userId: Long, recordType: Int, height: Int = 0, weight: Int = 0, sugar: Float = 0F, shrinkValue: Int = 0, relaxationValue: Int = 0, period: Int = 0, heartRate: Int? = null) {
            val intent = Intent(activity, HealthFileRecordActivity::class.java)
            intent.putExtra(KEY_USER_ID, userId)
            intent.putExtra(KEY_INDEX, recordType)
            intent.putExtra(KEY_HEIGHT, height)
            intent.putExtra(KEY_WEIGHT, weight)
            intent.putExtra(KEY_SUGAR, sugar)
            intent.putExtra(KEY_BLOOD_PRESSURE_SHRINK, shrinkValue)
            intent.putExtra(KEY_BLOOD_PRESSURE_RELAXATION, relaxationValue)
            intent.putExtra(KEY_PERIOD, period)
            intent.putExtra(KEY_HEART_RAT, heartRate)
            activity.startActivity(intent)
        }
    }


    override fun setContentLayoutId(): Int = R.layout.activity_health_file_record


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        measureTime = System.currentTimeMillis()
        findViewById<TextView>(R.id.header_title).text = "手动记录"

        // Captured once, so picking today again in the date dialog restores the hour and minute at
        // opening, not the current clock.
        val c = Calendar.getInstance()
        findViewById<TextView>(R.id.measure_date).text = TimeUtil.TimestampToDate(measureTime)
        hourInt = c[Calendar.HOUR_OF_DAY]
        minuteInt = c[Calendar.MINUTE]
        setTimeText()

        findViewById<RelativeLayout>(R.id.rl_measuredate).singleClick {
            val today = DateEntity.today()
            // Selectable range runs from 2010-01-01 to today, with today preselected.
            val startEntity = DateEntity(2010,1,1)
            val endEntity = DateEntity(today.year,today.month,today.day)
            DatePickerDialog.newInstance(startEntity,endEntity,today, "选择日期",
                object : DatePickerDialog.OnClickListener {
                    override fun onCancelClickListener() {
                    }

                    // Choosing any day other than today keeps the hour and minute already set.
                    override fun onItemSelected(year: Int?, month: Int?, day: Int?) {

                        // Month and day are zero-padded so the text matches the today-string built
                        // below, e.g. month 3 and day 7 become "03" and "07".
                        findViewById<TextView>(R.id.measure_date).text =
                            "${year.toString()}-${String.format("%02d", month)}-${String.format("%02d", day)}"

                        // Picking today again restores the time captured when the screen opened
                        val nowDate = findViewById<TextView>(R.id.measure_date).text.toString()
                        if (nowDate == "${DateEntity.today().year}-${String.format("%02d", DateEntity.today().month)}-${String.format("%02d", DateEntity.today().day)}") {
                            hourInt = c[Calendar.HOUR_OF_DAY]
                            minuteInt = c[Calendar.MINUTE]
                            setTimeText()
                        }
                    }
                }
            ).show(supportFragmentManager, "DateDialog")
        }

        findViewById<RelativeLayout>(R.id.rl_measuretime).singleClick {
            val nowDate = findViewById<TextView>(R.id.measure_date).text.toString()
            // Same zero-padded format as the date dialog writes, so the comparison holds only for
            // text that dialog produced for today.
            val isToday = nowDate == "${DateEntity.today().year}-${String.format("%02d", DateEntity.today().month)}-${String.format("%02d", DateEntity.today().day)}"
            // The screen itself is the listener, so a picker restored after the screen is
            // recreated still delivers the chosen time to it.
            TimePickerDialogCanSetLimit.newInstance(isToday, hourInt, minuteInt, this)
                .show(supportFragmentManager, "medication")
        }

        // With no extras no fragment is attached. A missing or unknown index reads as 0 and falls
        // to the blood-sugar branch, as does anything but 1 or 2.
        intent?.extras?.let {
            val recordType = it.getInt(KEY_INDEX)
            val userId = it.getLong(KEY_USER_ID)
            val height = it.getInt(KEY_HEIGHT)
            val weight = it.getInt(KEY_WEIGHT)
            val sugar = it.getFloat(KEY_SUGAR)
            val shrinkValue = it.getInt(KEY_BLOOD_PRESSURE_SHRINK)
            val relaxationValue = it.getInt(KEY_BLOOD_PRESSURE_RELAXATION)
            val period = it.getInt(KEY_PERIOD)
            // Defaults to 0 when the extra is absent or was stored as null.
            val heatRate = it.getInt(KEY_HEART_RAT, 0)
            val fragment = when(recordType) {
                WEIGHT_HEIGHT -> WeightHeightRecordFragment.newInstance(userId, height, weight)
                BLOOD_PREESURE -> BloodPressureRecordFragment.newInstance(userId, shrinkValue, relaxationValue, heatRate)
                else -> BloodSugarRecordFragment.newInstance(userId, sugar, period)
            }
            // Runs on every onCreate, so a recreated screen replaces the fragment again with a
            // fresh instance built from the same extras.
            supportFragmentManager.beginTransaction()
                .replace(R.id.content, fragment)
                .commit()
        }
    }

    override fun onCancelClickListener() {
    }

    /**
     * Called by the time picker started above; stores the chosen time and refreshes the text.
     */
    override fun onItemSelected(hour: Int, minute: Int) {
        hourInt = hour
        minuteInt = minute
        setTimeText()
    }

    fun setTimeText() {
        // Pads single digits, e.g. hour 9 and minute 5 display as "09:05".
        val hourText = if (hourInt < 10) {
            "0$hourInt"
        } else {
            "$hourInt"
        }
        val minuteText = if (minuteInt < 10) {
            "0$minuteInt"
        } else {
            "$minuteInt"
        }
        findViewById<TextView>(R.id.measure_time).text = "$hourText:$minuteText"
    }

    /**
     * Joins the trimmed date text, a space, the time text and ":00", so time "09:05" yields
     * "<date> 09:05:00".
     */
    public fun getMeasureTime(): String {
        return "${findViewById<TextView>(R.id.measure_date).getTrimText()} ${findViewById<TextView>(R.id.measure_time).getTrimText()}:00"
    }
}
