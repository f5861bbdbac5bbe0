/*
 * Two cyclic number wheels, one for hours and one for minutes, split the width equally and start
 * at the current time. A change on either wheel goes to one shared listener. If times from now on
 * are required and the chosen time is earlier, both wheels are reset to now. The listener then
 * gets the resulting hour and minute.
 */
package com.renbevan.customizeview.wheel.widget;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.renbevan.customizeview.wheel.NumberWheelAdapter;
import com.renbevan.customizeview.wheel.OnWheelChangedListener;
import com.renbevan.customizeview.wheel.WheelView;

import java.util.ArrayList;
import java.util.Calendar;

/**
 * Hour (0..23) and minute (0..59) wheels. When limited to the current time, a time before now
 * moves back to now.
 */
public class TimePicker extends LinearLayout {
    private final WheelView hours;
    private final WheelView mins;
    private OnChangeListener onChangeListener;
    /**
     * When true, any change or setCurrentTime landing before the current time is moved to now.
     */
    private boolean onlyFromNow = false;

    public interface OnChangeListener {
        void onChange(int hour, int minute);
    }

    public TimePicker(Context context) {
        this(context, null);
    }

    public TimePicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        // Hours come first, so they are added as the left wheel.
        hours = wheel(context, 24);
        mins = wheel(context, 60);
        Calendar now = Calendar.getInstance();
        hours.setCurrentItem(now.get(Calendar.HOUR_OF_DAY));
        mins.setCurrentItem(now.get(Calendar.MINUTE));
        // One listener for both wheels, so changing either hours or minutes triggers the same
        // check and report.
        OnWheelChangedListener listener = new OnWheelChangedListener() {
            @Override
            public void onChanged(WheelView wheel, int oldValue, int newValue) {
                // The check comes before the report, so the listener gets the adjusted time, never
                // the earlier one.
                if (onlyFromNow && isBeforeNow()) {
                    toNow();
                }
                if (onChangeListener != null) {
                    onChangeListener.onChange(getHourOfDay(), getMinute());
                }
            }
        };
        hours.addChangingListener(listener);
        mins.addChangingListener(listener);
    }

    private WheelView wheel(Context context, int count) {
        // The wheel items are 0..count-1, so the item index equals the hour or minute it shows.
        ArrayList<Integer> values = new ArrayList<>();
        for (int i = 0; i < count; i++) values.add(i);
        WheelView wheel = new WheelView(context);
        wheel.setAdapter(new NumberWheelAdapter(values, 2));
        wheel.setVisibleItems(3);
        // Cyclic, so scrolling past 23 or 59 wraps to 0.
        wheel.setCyclic(true);
        // A zero width with weight 1 gives each wheel an equal share of the row.
        addView(wheel, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
        return wheel;
    }

    private boolean isBeforeNow() {
        Calendar now = Calendar.getInstance();
        // Compares minutes since midnight, so only times on the same day count. Example: now 14:30
        // is 870, and a choice of 14:05 is 845, which is earlier.
        int nowMinutes = now.get(Calendar.HOUR_OF_DAY) * 60 + now.get(Calendar.MINUTE);
        return getHourOfDay() * 60 + getMinute() < nowMinutes;
    }

    private void toNow() {
        Calendar now = Calendar.getInstance();
        hours.setCurrentItem(now.get(Calendar.HOUR_OF_DAY));
        mins.setCurrentItem(now.get(Calendar.MINUTE));
    }

    public void setOnChangeListener(OnChangeListener onChangeListener) {
        this.onChangeListener = onChangeListener;
    }

    /** Limits the choice to times from now on (the activity is the caller's; not needed here). */
    public void setIsSelectCrrent(boolean onlyCurrent, Activity activity) {
        // Only the flag is stored. The current selection is not checked until the next change or
        // setCurrentTime.
        this.onlyFromNow = onlyCurrent;
    }

    public void setCurrentTime(int hour, int minute) {
        hours.setCurrentItem(hour);
        mins.setCurrentItem(minute);
        // Applied after both wheels are set, so the check sees the full new time.
        if (onlyFromNow && isBeforeNow()) {
            toNow();
        }
    }

    public int getHourOfDay() {
        return hours.getCurrentItem();
    }

    public int getMinute() {
        return mins.getCurrentItem();
    }
}
