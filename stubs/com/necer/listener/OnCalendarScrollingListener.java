// Stand-in for the NCalendar library (com.necer) in the form the app uses it: written from its callers.
package com.necer.listener;

/** Told how far the content below the calendar moved. */
public interface OnCalendarScrollingListener {
    void onCalendarScrolling(float dy);
}
