/*
 * Builds year-month-day dates. today() reads the default Calendar and adds one to its zero-based
 * month, so months run 1..12.
 */
package com.renbevan.customizeview.wheelview.entity;

import java.util.Calendar;

/**
 * A date: year, month (1..12) and day.
 */
public class DateEntity extends DateTimeEntity {

    public DateEntity(int year, int month, int day) {
        super(year, month, day);
    }

    public static DateEntity today() {
        Calendar c = Calendar.getInstance();
        // Calendar.MONTH starts at 0, so the +1 keeps the 1..12 convention.
        return new DateEntity(c.get(Calendar.YEAR), c.get(Calendar.MONTH) + 1, c.get(Calendar.DAY_OF_MONTH));
    }

    public static DateEntity now() {
        return today();
    }
}
