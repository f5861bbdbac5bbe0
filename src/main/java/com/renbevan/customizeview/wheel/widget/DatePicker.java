/*
 * Shows a single wheel of 365 days, counting from the moment of construction. Each item is
 * computed on demand: the index is added as days to a copy of that start date. A selection change
 * converts the index the same way and reports year, month, day and weekday to the listener.
 */
package com.renbevan.customizeview.wheel.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.renbevan.customizeview.wheel.OnWheelChangedListener;
import com.renbevan.customizeview.wheel.WheelAdapter;
import com.renbevan.customizeview.wheel.WheelView;

import java.util.Calendar;

/**
 * A wheel of the days from today on; a change reports year, month (1..12), day of month and day
 * of week (Calendar.SUNDAY..SATURDAY).
 */
public class DatePicker extends LinearLayout {
    /**
     * The wheel covers today plus the next 364 days.
     */
    private static final int DAYS = 365;
    /**
     * Weekday labels indexed by DAY_OF_WEEK - 1, starting from Sunday.
     */
    private static final String[] WEEK = {"周日", "周一", "周二", "周三", "周四", "周五", "周六"};
    /**
     * Captured once at construction, so index 0 stays on that day even if the picker is kept past
     * midnight.
     */
    private final Calendar first = Calendar.getInstance();
    private final WheelView days;
    private OnChangeListener onChangeListener;

    public interface OnChangeListener {
        void onChange(int year, int month, int day, int days);
    }

    public DatePicker(Context context) {
        this(context, null);
    }

    public DatePicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        days = new WheelView(context);
        // Three rows are shown: the selected day, with one neighbour above and one below.
        days.setVisibleItems(3);
        days.setAdapter(new WheelAdapter() {
            @Override
            public int getItemsCount() {
                return DAYS;
            }

            @Override
            public String getItem(int index) {
                Calendar c = dayAt(index);
                // MONTH counts from 0, so 1 is added. The label is the month, the day and the
                // weekday, such as "3月5日 周一".
                return (c.get(Calendar.MONTH) + 1) + "月" + c.get(Calendar.DAY_OF_MONTH) + "日 " + WEEK[c.get(Calendar.DAY_OF_WEEK) - 1];
            }

            @Override
            public int getMaximumLength() {
                return 10;
            }
        });
        days.addChangingListener(new OnWheelChangedListener() {
            @Override
            public void onChanged(WheelView wheel, int oldValue, int newValue) {
                if (onChangeListener != null) {
                    Calendar c = dayAt(newValue);
                    // The last argument is the raw DAY_OF_WEEK, so 1 is Sunday and 7 is Saturday,
                    // not a count of days.
                    onChangeListener.onChange(c.get(Calendar.YEAR), c.get(Calendar.MONTH) + 1,
                            c.get(Calendar.DAY_OF_MONTH), c.get(Calendar.DAY_OF_WEEK));
                }
            }
        });
        addView(days, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    private Calendar dayAt(int index) {
        // A copy is taken, so the shared start date is never moved.
        Calendar c = (Calendar) first.clone();
        // Adding days rolls over into later months and years as needed.
        c.add(Calendar.DAY_OF_MONTH, index);
        return c;
    }

    public void setOnChangeListener(OnChangeListener onChangeListener) {
        this.onChangeListener = onChangeListener;
    }
}
