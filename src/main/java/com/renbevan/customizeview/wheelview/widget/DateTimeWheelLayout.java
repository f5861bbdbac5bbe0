/*
 * Lays three wheels side by side at equal width and keeps their choices between a start and an end
 * bound. setRange fills the years, then the months for the chosen year, then the days for the
 * chosen year and month. After that, the year and month wheels, being LinkedWheel, refill the
 * later columns whenever their selection moves. Each fill clamps the old choice into the new range
 * before setting data, so a choice that is still valid survives a refill.
 */
package com.renbevan.customizeview.wheelview.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.renbevan.customizeview.wheelview.entity.DateTimeEntity;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * Year, month and day wheels kept within a range: the months and days offered follow the year and
 * month selected, and the selection is read back as numbers (month 1..12).
 */
public class DateTimeWheelLayout extends LinearLayout {
    private final WheelView<Integer> yearWheel;
    private final WheelView<Integer> monthWheel;
    private final WheelView<Integer> dayWheel;
    /**
     * These bounds hold until setRange replaces them; the fills cut only the first and last year
     * and month against them.
     */
    private DateTimeEntity start = new DateTimeEntity(1900, 1, 1);
    private DateTimeEntity end = new DateTimeEntity(2100, 12, 31);

    public DateTimeWheelLayout(Context context) {
        this(context, null);
    }

    public DateTimeWheelLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        yearWheel = new LinkedWheel(context);
        monthWheel = new LinkedWheel(context);
        // The day wheel is a plain WheelView, since no column depends on it.
        dayWheel = new WheelView<>(context);
        // Weight 1 with zero base width gives each visible column an equal share.
        for (WheelView<Integer> wheel : new WheelView[]{yearWheel, monthWheel, dayWheel}) {
            wheel.setVisibleItems(5);
            addView(wheel, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
        }
    }

    /** Shows or hides the day column. */
    public void setDisplayDay(boolean display) {
        dayWheel.setVisibility(display ? View.VISIBLE : View.GONE);
    }

    public void setRange(DateTimeEntity startValue, DateTimeEntity endValue, DateTimeEntity defaultValue) {
        // A null bound keeps the previous one.
        if (startValue != null) start = startValue;
        if (endValue != null) end = endValue;
        DateTimeEntity shown = defaultValue;
        // The default is pulled into range: null or below start becomes start, and above end
        // becomes end.
        if (shown == null || shown.compareTo(start) < 0) shown = start;
        if (shown.compareTo(end) > 0) shown = end;
        List<Integer> years = new ArrayList<>();
        for (int y = start.getYear(); y <= end.getYear(); y++) years.add(y);
        // Each default is set before its data so setData selects it. The order matters: fillMonths
        // reads the year, and fillDays reads both year and month.
        yearWheel.setDefaultItem(shown.getYear());
        yearWheel.setData(years);
        monthWheel.setDefaultItem(shown.getMonth());
        fillMonths();
        dayWheel.setDefaultItem(shown.getDay());
        fillDays();
    }

    public int getSelectedYear() {
        Integer v = yearWheel.getCurrentItem();
        // Before any year data exists, this falls back to the start year.
        return v == null ? start.getYear() : v;
    }

    public int getSelectedMonth() {
        Integer v = monthWheel.getCurrentItem();
        return v == null ? start.getMonth() : v;
    }

    public int getSelectedDay() {
        Integer v = dayWheel.getCurrentItem();
        return v == null ? start.getDay() : v;
    }

    private void fillMonths() {
        int year = getSelectedYear();
        // Only the boundary years are cut: with start month 3 and end month 8, the start year
        // offers 3..12, the end year 1..8, and years between offer 1..12.
        int first = year == start.getYear() ? start.getMonth() : 1;
        int last = year == end.getYear() ? end.getMonth() : 12;
        Integer current = monthWheel.getCurrentItem();
        List<Integer> months = new ArrayList<>();
        for (int m = first; m <= last; m++) months.add(m);
        // The old month is clamped first: month 2, on moving to a year that starts at month 3,
        // becomes 3.
        if (current != null) monthWheel.setDefaultItem(Math.max(first, Math.min(last, current)));
        monthWheel.setData(months);
    }

    private void fillDays() {
        int year = getSelectedYear();
        int month = getSelectedMonth();
        Calendar c = Calendar.getInstance();
        // clear() removes the current time, so only the given year, month and day 1 count;
        // Calendar months are zero-based, hence month - 1.
        c.clear();
        c.set(year, month - 1, 1);
        int first = (year == start.getYear() && month == start.getMonth()) ? start.getDay() : 1;
        // This is the real length of that month, leap years included: month 2 of a year divisible
        // by 4 but not by 100 gives 29.
        int last = c.getActualMaximum(Calendar.DAY_OF_MONTH);
        // Only in the end year's end month is the last day capped by the end day.
        if (year == end.getYear() && month == end.getMonth()) last = Math.min(last, end.getDay());
        Integer current = dayWheel.getCurrentItem();
        List<Integer> days = new ArrayList<>();
        for (int d = first; d <= last; d++) days.add(d);
        // The same clamp as for months: day 31, on moving to a 30-day month, becomes 30.
        if (current != null) dayWheel.setDefaultItem(Math.max(first, Math.min(last, current)));
        dayWheel.setData(days);
    }

    /** Year and month wheels refill the columns after them when they move. */
    private class LinkedWheel extends WheelView<Integer> {
        LinkedWheel(Context context) {
            super(context);
        }

        @Override
        protected void onSelectedChanged(int oldIndex, int newIndex) {
            // A year move refills months first, since the days depend on the selected month; a
            // month move refills only the days.
            if (this == yearWheel) fillMonths();
            // dayWheel is null only before the constructor assigns it, so this check covers any
            // change made earlier.
            if (dayWheel != null) fillDays();
        }
    }
}
