/*
 * Builds a picker from two cyclic wheels: the mins wheel lists 1 to 9 and the hours wheel lists 1
 * to 99. A change on either wheel goes to one shared handler, which reads both current positions
 * and reports them as a value pair to an optional OnChangeListener. Both constructors call init,
 * so the wheels and lists exist before any getter is used.
 */
package com.renbevan.customizeview.wheel.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.renbevan.customizeview.wheel.DateObject;
import com.renbevan.customizeview.wheel.NumberWheelAdapter;
import com.renbevan.customizeview.wheel.OnWheelChangedListener;
import com.renbevan.customizeview.wheel.WheelView;

import java.util.ArrayList;
import java.util.Calendar;

public class UseMedicinePicker extends LinearLayout {


    private WheelView hours;
    private WheelView mins;

    private OnChangeListener onChangeListener;
    private Calendar calendar = Calendar.getInstance();
    private ArrayList<Integer> minuteList;
    private DateObject dateObject;
    private ArrayList<Integer> hourList;
    private final int MARGIN_RIGHT = 15;

    private void init(Context context) {
        calendar.get(Calendar.HOUR_OF_DAY);
        calendar.get(Calendar.MINUTE);
        hourList = new ArrayList<>();
        minuteList = new ArrayList<>();
        // Holds the values 1 through 99, so index n maps to value n + 1.
        for (int i = 1; i < 100; i++) {
            hourList.add(i);
        }
        // Holds the values 1 through 9.
        for (int i = 1; i < 10; i++) {
            minuteList.add(i);
        }
        /**分钟*/
        mins = new WheelView(context);
        mins.setLayoutParams(new LayoutParams(500, LayoutParams.WRAP_CONTENT));
        // The value 100 is passed to the wheel as the maximum item length.
        mins.setAdapter(new NumberWheelAdapter(minuteList, 100));
        mins.setVisibleItems(3);
        mins.setCyclic(true);
        mins.addChangingListener(onMinsChangedListener);
        // The mins wheel is added first, so it is placed before the hours wheel.
        addView(mins);

        /**小时*/
        hours = new WheelView(context);
        LayoutParams lParams = new LayoutParams(500, LayoutParams.WRAP_CONTENT);
        lParams.setMargins(0, 0, MARGIN_RIGHT, 0);
        hours.setLayoutParams(lParams);
        // Here 8 + 1 = 9 is the maximum item length handed to the wheel.
        hours.setAdapter(new NumberWheelAdapter(hourList, 8 + 1));
        hours.setVisibleItems(3);
        hours.setCyclic(true);
        hours.addChangingListener(onHoursChangedListener);
        addView(hours);
    }

    public interface OnChangeListener {
        void onChange(int enterHour, int minutes);
    }

    public void setOnChangeListener(OnChangeListener onChangeListener) {
        this.onChangeListener = onChangeListener;
    }


    /**
     * hours滚动监听
     */
    private OnWheelChangedListener onHoursChangedListener = new OnWheelChangedListener() {

        @Override
        public void onChanged(WheelView wheel, int oldValue, int newValue) {

            // Old and new values are ignored; change() re-reads both wheels, so the listener
            // always gets the full pair.
            change();
        }
    };
    /**
     * mins滚动监听
     */
    private OnWheelChangedListener onMinsChangedListener = new OnWheelChangedListener() {

        @Override
        public void onChanged(final WheelView wheel, int oldValue, int newValue) {

            change();
        }
    };

    /**
     * 通知监听器当前选中值
     */
    private void change() {
        // The listener is optional; without one, changes are dropped.
        if (onChangeListener != null) {
            onChangeListener.onChange(getHourOfDay(), getMinute());
        }
    }

    public int getHourOfDay() {
        // Converts the wheel position into its list value; for example, position 4 gives 5.
        return hourList.get(hours.getCurrentItem());
    }

    public int getMinute() {
        return minuteList.get(mins.getCurrentItem());
    }

    public UseMedicinePicker(Context context) {
        super(context);
        init(context);
    }

    public UseMedicinePicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

    }


}
