/*
 * Gives its parent calendar the limits for a fold drag: each override passes the drag amount and
 * the room left between a view's current Y and its end position to getOffset.
 */
package com.necer.calendar.heathfile;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The health-file calendar: a month that folds so its selected row stays on top as the week; a
 * drag moves month and content no further than their week or month positions.
 */
public class Miui10HealthCalendar extends HealthMiuiCalendar {

    public Miui10HealthCalendar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected float getGestureMonthUpOffset(float dy) {
        // up to the position where the selected row is at the top
        return getOffset(dy, monthCalendar.getY() - getMonthCalendarAutoWeekEndY());
    }

    @Override
    protected float getGestureChildUpOffset(float dy) {
        // The room here is how far the content's top still lies below the week row's height.
        return getOffset(dy, childView.getY() - weekHeight);
    }

    @Override
    protected float getGestureMonthDownOffset(float dy) {
        // Down drags pass the size of dy; the month's room is how far its Y sits above 0.
        return getOffset(Math.abs(dy), -monthCalendar.getY());
    }

    @Override
    protected float getGestureChildDownOffset(float dy) {
        // The content's room is the distance still to go to the month's full height.
        return getOffset(Math.abs(dy), monthHeight - childView.getY());
    }
}
