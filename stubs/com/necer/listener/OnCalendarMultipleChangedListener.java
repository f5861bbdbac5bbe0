// Stand-in for the NCalendar library (com.necer) in the form the app uses it: written from its callers.
package com.necer.listener;

import com.necer.calendar.BaseCalendar;

import org.joda.time.LocalDate;

import java.util.List;

/** Multiple selection: the shown year and month, the page's selected days and all selected days. */
public interface OnCalendarMultipleChangedListener {
    void onCalendarChange(BaseCalendar baseCalendar, int year, int month, List<LocalDate> currPagerSelectDateList, List<LocalDate> totalSelectDateList);
}
