// Stand-in for the NCalendar library (com.necer) in the form the app uses it: written from its callers.
package com.necer.utils;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.TypedValue;

import com.necer.R;

/** Reads the NCalendar attributes of a layout, with the defaults where they are missing. */
public class AttrsUtil {

    public static Attrs getAttrs(Context context, AttributeSet attributeSet) {
        Attrs attrs = new Attrs();
        float density = context.getResources().getDisplayMetrics().density;
        TypedArray ta = context.obtainStyledAttributes(attributeSet, R.styleable.NCalendar);
        try {
            attrs.duration = 240;
            attrs.calendarHeight = (int) ta.getDimension(R.styleable.NCalendar_calendarHeight, 300 * density);
            attrs.stretchCalendarHeight = (int) ta.getDimension(R.styleable.NCalendar_stretchCalendarHeight, 450 * density);
            attrs.defaultCalendar = ta.getInt(R.styleable.NCalendar_defaultCalendar, CalendarStateCodes.MONTH);
            attrs.firstDayOfWeek = ta.getInt(R.styleable.NCalendar_firstDayOfWeek, 300);
            // These colours, the text size and the duration are fixed here, whereas the library's
            // attribute reader takes them from the layout's attributes.
            attrs.solarTextColor = 0xFF333333;
            attrs.selectCircleColor = 0xFF2CB59B;
            attrs.todayTextColor = 0xFFE76F51;
            attrs.solarTextSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 16, context.getResources().getDisplayMetrics());
        } finally {
            ta.recycle();
        }
        return attrs;
    }

    private static final class CalendarStateCodes {
        static final int MONTH = 101;
    }
}
