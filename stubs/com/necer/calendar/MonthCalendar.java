// Stand-in for the NCalendar library (com.necer) in the form the app uses it: written from its callers.
package com.necer.calendar;

import android.content.Context;
import android.util.AttributeSet;

import org.joda.time.LocalDate;

import java.util.ArrayList;
import java.util.List;

/**
 * The month page of a folding calendar; it also keeps the menstrual records that its painter
 * marks, and tells a click listener of each tapped day.
 */
public class MonthCalendar extends BaseCalendar {
    private CanlendarClickListener clickItemListener;
    private final List<Object> menstrualList = new ArrayList<>();

    public MonthCalendar(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    public void setClickItemListener(CanlendarClickListener listener) {
        this.clickItemListener = listener;
    }

    /** Replaces the records the painter marks and redraws. */
    public void addMenstrualList(List<?> list) {
        menstrualList.clear();
        if (list != null) menstrualList.addAll(list);
        invalidate();
    }

    public List<Object> getMenstrualList() {
        return menstrualList;
    }

    @Override
    protected void onDateClicked(LocalDate date, boolean fromCode) {
        if (!fromCode && clickItemListener != null) {
            clickItemListener.onClickItem(date);
        }
    }
}
