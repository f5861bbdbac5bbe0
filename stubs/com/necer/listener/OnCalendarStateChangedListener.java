// Stand-in for the NCalendar library (com.necer) in the form the app uses it: written from its callers.
package com.necer.listener;

import com.necer.enumeration.CalendarState;

public interface OnCalendarStateChangedListener {
    void onCalendarStateChange(CalendarState calendarState);
}
