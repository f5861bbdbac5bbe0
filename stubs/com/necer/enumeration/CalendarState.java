// Stand-in for the NCalendar library (com.necer) in the form the app uses it: written from its callers.
package com.necer.enumeration;

/** The layout of a folding calendar: one week row, the month, or the month stretched taller. */
public enum CalendarState {
    WEEK(100), MONTH(101), MONTH_STRETCH(102);

    private final int code;

    CalendarState(int code) {
        this.code = code;
    }

    public int getValue() {
        return code;
    }

    /** The state of an attribute code (100 week, 101 month, 102 stretched); month for others. */
    public static CalendarState valueOf(int code) {
        for (CalendarState state : values()) {
            if (state.code == code) return state;
        }
        return MONTH;
    }
}
