// Stand-in for the NCalendar library (com.necer) in the form the app uses it: written from its callers.
package com.necer.utils;

/** The calendar's XML attributes, sizes in pixels. */
public class Attrs {
    public int duration;
    public int calendarHeight;
    public int stretchCalendarHeight;
    public int defaultCalendar;
    public int firstDayOfWeek;
    public int solarTextColor;
    public int selectCircleColor;
    public int todayTextColor;
    public float solarTextSize;
}
