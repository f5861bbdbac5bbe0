// Stand-in for the NCalendar library (com.necer) in the form the app uses it: written from its callers.
package com.necer.listener;

import org.joda.time.LocalDate;

/** Told of a tap on a day outside the allowed interval. */
public interface OnClickDisableDateListener {
    void onClickDisableDate(LocalDate localDate);
}
