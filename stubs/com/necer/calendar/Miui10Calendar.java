// Stand-in for the NCalendar library (com.necer) in the form the app uses it: written from its callers.
package com.necer.calendar;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import com.necer.listener.OnCalendarChangedListener;

import java.util.List;

/**
 * A month calendar over one content view (the content laid below the month). It keeps the
 * menstrual records and cycle it is given for the month page.
 */
public class Miui10Calendar extends FrameLayout {
    private final MonthCalendar monthCalendar;
    private int cycle;
    private int menstrual;

    /**
     * This stub only adds a month page and lays the other children below it; the library's
     * Miui10Calendar also has a week page and folds to it as the content is dragged.
     */
    public Miui10Calendar(Context context, AttributeSet attrs) {
        super(context, attrs);
        monthCalendar = new MonthCalendar(context, attrs);
        addView(monthCalendar, new LayoutParams(LayoutParams.MATCH_PARENT, monthCalendar.getAttrs().calendarHeight));
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        int monthHeight = monthCalendar.getAttrs().calendarHeight;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child != monthCalendar) {
                child.layout(child.getLeft(), monthHeight, child.getRight(), monthHeight + child.getMeasuredHeight());
            }
        }
    }

    /** The cycle length and period length, in days. */
    public void setMonthPeroidCycle(int cycle, int menstrual) {
        this.cycle = cycle;
        this.menstrual = menstrual;
        monthCalendar.notifyCalendar();
    }

    public void setMonthPeroid(List<?> list) {
        monthCalendar.addMenstrualList(list);
    }

    public void setOnCalendarChangedListener(OnCalendarChangedListener listener) {
        monthCalendar.setOnCalendarChangedListener(listener);
    }

}
