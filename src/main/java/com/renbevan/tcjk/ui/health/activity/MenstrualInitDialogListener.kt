/*
 * Drives the first-time period setup dialog for MenstrualPeriodActivity, reading and writing that
 * activity's menstrual and cycle fields. Each change button opens a day picker whose choice
 * updates both the dialog and the field. Confirm saves the pair, applies it to the calendar and
 * posts a MonthPeriodEvent.
 */
package com.renbevan.tcjk.ui.health.activity

import com.necer.calendar.Miui10Calendar
import com.renbevan.basemodule.basedata.UserMonthPeriod
import com.renbevan.basemodule.basedata.UserMonthPeriodHelper
import com.renbevan.customizeview.dialog.DayPickerDialog
import com.renbevan.tcjk.R
import com.renbevan.tcjk.eventbus.MonthPeriodEvent
import com.renbevan.tcjk.ui.dialog.MonthDialog
import org.greenrobot.eventbus.EventBus

class MenstrualInitDialogListener(private val activity: MenstrualPeriodActivity): MonthDialog.OnClickListener {
    override fun changeMonth() {
        // Offers 3–15 days starting at the current value; the dialog gets the raw index while the
        // field falls back to 7 on null.
        DayPickerDialog.newInstance(3,15, activity.menstrual, object : DayPickerDialog.OnClickListener{
            override fun onItemSelected(index: Int?) {
                activity.monthDialog?.changeMonth(index)
                activity.menstrual = index ?: 7
            }
        })
            .show(activity.supportFragmentManager, "menstraul")
    }

    override fun changeCycle() {
        // Offers 15–56 days; a null choice stores 28.
        DayPickerDialog.newInstance(15,56, activity.cycle, object: DayPickerDialog.OnClickListener{
            override fun onItemSelected(index: Int?) {
                activity.monthDialog?.changeCycle(index)
                activity.cycle = index ?: 28
            }
        })
            .show(activity.supportFragmentManager,"period")
    }

    /**
     * Saves, then updates the calendar, then notifies, so listeners see the stored values.
     */
    override fun onConfirm() {
        UserMonthPeriodHelper.saveMonthPeriod(activity,
            UserMonthPeriod("${activity.userId}",
                activity.cycle,activity.menstrual))
        activity.findViewById<Miui10Calendar>(R.id.miui10Calendar).setMonthPeroidCycle(activity.cycle, activity.menstrual)
        EventBus.getDefault().post(MonthPeriodEvent())
    }

}
