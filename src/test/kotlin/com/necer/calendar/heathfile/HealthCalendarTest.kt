/*
 * Drives Miui10HealthCalendar in a Robolectric activity, with a listener that appends every (year,
 * month, date) change, so each step checks changes.last(). One test selects a day with jumpDate
 * and then with a touch on the month view after measuring and laying it out at a fixed size. The
 * other passes periods to setMonthPeroid and asks the HealthPainter which days it marks. JUnit
 * makes a new instance per test, so the calendar and the change list start fresh each time.
 */
package com.necer.calendar.heathfile

import android.app.Activity
import android.app.Application
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import com.necer.calendar.BaseCalendar
import com.necer.listener.OnCalendarChangedListener
import com.renbevan.provider.data.healthy.data.MonthPeriod
import org.joda.time.LocalDate
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** The health-file calendar: selecting a day (from code and by a tap) and the period days it marks. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class HealthCalendarTest {
    /**
     * The activity is set up first, so the calendar gets a live context.
     */
    private val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
    private val calendar = Miui10HealthCalendar(activity, null)
    private val changes = mutableListOf<Triple<Int, Int, LocalDate?>>()

    init {
        calendar.setOnCalendarChangedListener(object : OnCalendarChangedListener {
            override fun onCalendarChange(baseCalendar: BaseCalendar?, year: Int, month: Int, localDate: LocalDate?) {
                changes.add(Triple(year, month, localDate))
            }
        })
    }

    /**
     * The down and the up land on the same point 50 ms apart with no move in between, so the
     * gesture carries no drag distance.
     */
    private fun tap(view: View, x: Float, y: Float) {
        val now = SystemClock.uptimeMillis()
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0))
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0))
    }

    @Test
    fun selectsTheDayItJumpsToAndTheDayTapped() {
        calendar.jumpDate("2024-03-15")
        assertEquals(Triple(2024, 3, LocalDate(2024, 3, 15)), changes.last())

        // March 2024 starts on a Friday: the page opens on Sunday 25 February, seven 100-px columns,
        // six 100-px rows, so 20 March (24 days on) is row 3, column 3
        val month: View = requireNotNull(calendar.findViewById(com.necer.R.id.N_monthCalendar))
        // Exact specs fix each cell at 700/7 by 600/6, that is 100 px, which the tap position
        // relies on.
        month.measure(View.MeasureSpec.makeMeasureSpec(700, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY))
        // The view needs bounds from layout before it can take a touch at a position.
        month.layout(0, 0, 700, 600)
        tap(month, 350f, 350f)
        assertEquals(Triple(2024, 3, LocalDate(2024, 3, 20)), changes.last())
        // Only the tapped day is listed, so the tap replaced the 15 March selection from jumpDate.
        assertEquals(listOf(LocalDate(2024, 3, 20)), calendar.allSelectDateList)
    }

    @Test
    fun marksThePeriodDays() {
        // The two status 1 entries carry a menstrual length of 5. The status 3 entry has none and
        // ends the 8 April period.
        calendar.setMonthPeroid(listOf(
            MonthPeriod(selectTime = "2024-03-10", status = 1, menstrual = 5),
            MonthPeriod(selectTime = "2024-04-08", status = 1, menstrual = 5),
            MonthPeriod(selectTime = "2024-04-09", status = 3)
        ))
        // The cast fails unless the calendar's painter is a HealthPainter.
        val painter = calendar.calendarPainter as HealthPainter
        // no end recorded: the menstrual length, 10 to 14 March
        assertTrue(painter.isPeriodDay(LocalDate(2024, 3, 14)))
        assertFalse(painter.isPeriodDay(LocalDate(2024, 3, 15)))
        // an end recorded on 9 April closes the period early
        assertTrue(painter.isPeriodDay(LocalDate(2024, 4, 9)))
        assertFalse(painter.isPeriodDay(LocalDate(2024, 4, 10)))
    }
}
