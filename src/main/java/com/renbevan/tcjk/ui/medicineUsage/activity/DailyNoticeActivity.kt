/*
 * Shows medication reminders for the next seven days, one tab and one page per day, starting
 * today. initViews steps forward from the current time one day at a time. For each day it builds a
 * DailyNoticeFragment keyed by a yyyy-MM-dd string, and a tab label made from dateToWeek plus
 * month.day. The fragments and labels go into UsualFragmentPagerAdapter, and setupWithViewPager
 * then links the tab strip to the pager.
 */
package com.renbevan.tcjk.ui.medicineUsage.activity

import android.os.Bundle
import com.google.android.material.tabs.TabLayout
import com.renbevan.mvplibrary.ui.activity.BaseActivity
import com.renbevan.tcjk.R
import com.renbevan.tcjk.ui.medicineUsage.fragment.DailyNoticeFragment
import com.renbevan.tcjk.util.UsualFragmentPagerAdapter
import kotlinx.android.synthetic.main.activity_daily_notice.*
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale

/**
 * 每日用药提醒
 */
class DailyNoticeActivity : BaseActivity() {

    override fun setContentLayoutId(): Int = R.layout.activity_daily_notice

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initViews()
    }

    private fun initViews() {
        val fragmentList = ArrayList<androidx.fragment.app.Fragment>()
        val titleList = ArrayList<String>()
        // Advanced by a fixed 24 hours at the end of each pass, so index 0 is today and index 6 is
        // six days later.
        var millisecond = System.currentTimeMillis()
        val calendar = Calendar.getInstance(Locale.CHINA)
        val sdf = SimpleDateFormat("yyyy-MM-dd")
        // 普通格式时间字符串
        for (index in 0..6) {
            val date = Date(millisecond)
            calendar.time = date
            val formatDate =
                "${dateToWeek(date)}(${(calendar[Calendar.MONTH] + 1)}.${calendar[Calendar.DAY_OF_MONTH]})"
            val pattern = sdf.format(date)
            fragmentList.add(DailyNoticeFragment.newInstance(pattern))
            myTabLayout.addTab(myTabLayout.newTab().setText(formatDate))
            titleList.add(formatDate)
            millisecond += 60 * 60 * 24 * 1000L
        }
        myViewPager.adapter = UsualFragmentPagerAdapter(supportFragmentManager, fragmentList, titleList)
        myTabLayout.setupWithViewPager(myViewPager)
    }

    /**
     * 时间对象转 周
     */
    private fun dateToWeek(date: Date): String {
        val weekOfDays = arrayOf("周日", "周一", "周二", "周三", "周四", "周五", "周六")
        val weekOfTime = Calendar.getInstance()
        weekOfTime.time = date
        // DAY_OF_WEEK runs from 1 (Sunday) to 7 (Saturday), so subtracting 1 indexes the
        // Sunday-first array; Wednesday is 4, giving 3 and "周三".
        val weekDay = weekOfTime[Calendar.DAY_OF_WEEK] - 1
        return weekOfDays[if (weekDay < 0) 0 else weekDay]
    }

}
