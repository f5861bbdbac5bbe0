/*
 * Supplies HealthCalendar's week offsets by shifting the month calendar up by a row's distance
 * from its top, and keeps the calendar visible whenever scrolling reports, whatever the direction.
 */
package com.necer.calendar.heathfile;

import android.content.Context;
import android.util.AttributeSet;

import org.joda.time.LocalDate;

public abstract class HealthMiuiCalendar extends HealthCalendar {

    public HealthMiuiCalendar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }


    @Override
    protected float getMonthYOnWeekState(LocalDate firstDate) {
        return -monthCalendar.getDistanceFromTop(firstDate);
    }

    @Override
    protected float getMonthCalendarAutoWeekEndY() {
        return -monthCalendar.getPivotDistanceFromTop();
    }

    @Override
    protected void setWeekVisible(boolean setVisibleTrue) {
        if (monthCalendar.getVisibility() != VISIBLE) {
            monthCalendar.setVisibility(VISIBLE);
        }
    }


}
