// Stand-in for the NCalendar library (com.necer) in the form the app uses it: written from its callers.
package com.necer.painter;

/** Supplies day views instead of a painter; the app only hands one through. */
public abstract class CalendarAdapter {
}
