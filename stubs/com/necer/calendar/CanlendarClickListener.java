// Stand-in for the NCalendar library (com.necer) in the form the app uses it: written from its callers.
package com.necer.calendar;

import org.joda.time.LocalDate;

/** Told of each tap on an enabled day. */
public interface CanlendarClickListener {
    void onClickItem(LocalDate localDate);
}
