// Stand-in for the NCalendar library (com.necer) in the form the app uses it: written from its callers.
package com.necer.calendar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.necer.enumeration.MultipleNumModel;
import com.necer.enumeration.SelectedModel;
import com.necer.listener.OnCalendarChangedListener;
import com.necer.listener.OnCalendarMultipleChangedListener;
import com.necer.listener.OnClickDisableDateListener;
import com.necer.painter.CalendarAdapter;
import com.necer.painter.CalendarPainter;
import com.necer.utils.Attrs;
import com.necer.utils.AttrsUtil;

import org.joda.time.LocalDate;

import java.util.ArrayList;
import java.util.List;

/**
 * One month page of six week rows. A tap selects a day (single or multiple, as set) and tells the
 * listeners; a horizontal swipe turns to the next or last month; days outside the date interval
 * are drawn disabled and reported to their own listener.
 */
public class BaseCalendar extends View {
    private final Attrs attrs;
    private LocalDate pageDate;
    private final List<LocalDate> selected = new ArrayList<>();
    private LocalDate startDate = new LocalDate(1901, 1, 1);
    private LocalDate endDate = new LocalDate(2099, 12, 31);
    private SelectedModel selectedModel = SelectedModel.SINGLE_SELECTED;
    private boolean defaultSelectFirst = false;
    private boolean lastNextMonthClickEnable = true;
    private int multipleNum = Integer.MAX_VALUE;
    private MultipleNumModel multipleNumModel = MultipleNumModel.FULL_REMOVE_FIRST;
    private CalendarPainter painter;
    private CalendarAdapter calendarAdapter;
    private OnCalendarChangedListener onCalendarChangedListener;
    private OnCalendarMultipleChangedListener onCalendarMultipleChangedListener;
    private OnClickDisableDateListener onClickDisableDateListener;
    private int slideDistance;
    private float downX;
    private float downY;

    public BaseCalendar(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        attrs = AttrsUtil.getAttrs(context, attributeSet);
        pageDate = new LocalDate();
        selected.add(pageDate);
        painter = new DefaultPainter();
    }

    public Attrs getAttrs() {
        return attrs;
    }

    // ---- the page ----

    /** The first day shown: the week start on or before the first of the month. */
    public LocalDate getFirstDate() {
        LocalDate first = pageDate.withDayOfMonth(1);
        int offset = weekIndex(first);
        return first.minusDays(offset);
    }

    /** Column of a day: 0 for the first day of the week (Sunday, or Monday when attrs say 301). */
    private int weekIndex(LocalDate date) {
        int dow = date.getDayOfWeek(); // 1 Monday .. 7 Sunday
        return attrs.firstDayOfWeek == 301 ? dow - 1 : dow % 7;
    }

    public List<LocalDate> getCurrectDateList() {
        List<LocalDate> dates = new ArrayList<>();
        LocalDate first = getFirstDate();
        for (int i = 0; i < 42; i++) dates.add(first.plusDays(i));
        return dates;
    }

    private float rowHeight() {
        int h = getHeight() > 0 ? getHeight() : attrs.calendarHeight;
        return h / 6f;
    }

    /** The day the page turns around: the selected day of this page, else the first of the month. */
    public LocalDate getPivotDate() {
        for (LocalDate date : selected) {
            if (date.getYear() == pageDate.getYear() && date.getMonthOfYear() == pageDate.getMonthOfYear()) return date;
        }
        LocalDate today = new LocalDate();
        if (today.getYear() == pageDate.getYear() && today.getMonthOfYear() == pageDate.getMonthOfYear()) return today;
        return pageDate.withDayOfMonth(1);
    }

    /** Distance from the top of the page to the row of the day. */
    public int getDistanceFromTop(LocalDate date) {
        int index = org.joda.time.Days.daysBetween(getFirstDate(), date).getDays();
        int row = Math.max(0, Math.min(5, index / 7));
        return (int) (row * rowHeight());
    }

    public int getPivotDistanceFromTop() {
        return getDistanceFromTop(getPivotDate());
    }

    public void updateSlideDistance(int distance) {
        slideDistance = distance;
        invalidate();
    }

    // ---- moving and selecting ----

    public void jumpDate(String date) {
        LocalDate d = parse(date);
        if (d != null) select(d, true);
    }

    public void jumpDate(int year, int month, int day) {
        select(new LocalDate(year, month, day), true);
    }

    public void jumpMonth(int year, int month) {
        pageDate = new LocalDate(year, month, 1);
        if (defaultSelectFirst) {
            select(pageDate, true);
        } else {
            invalidate();
            notifyChanged();
        }
    }

    public void setInitializeDate(String date) {
        LocalDate d = parse(date);
        if (d != null) {
            pageDate = d;
            selected.clear();
            selected.add(d);
            invalidate();
        }
    }

    public void toToday() {
        select(new LocalDate(), true);
    }

    public void toNextPager() {
        jumpMonth(pageDate.plusMonths(1).getYear(), pageDate.plusMonths(1).getMonthOfYear());
    }

    public void toLastPager() {
        jumpMonth(pageDate.minusMonths(1).getYear(), pageDate.minusMonths(1).getMonthOfYear());
    }

    private boolean isAvailable(LocalDate date) {
        return !date.isBefore(startDate) && !date.isAfter(endDate);
    }

    /** Selects a day (turning to its month); a second tap removes it where the mode allows. */
    protected void select(LocalDate date, boolean fromCode) {
        if (!isAvailable(date)) {
            if (onClickDisableDateListener != null) onClickDisableDateListener.onClickDisableDate(date);
            return;
        }
        pageDate = date;
        if (selectedModel == SelectedModel.MULTIPLE) {
            if (selected.contains(date)) {
                if (!fromCode) selected.remove(date);
            } else {
                if (selected.size() >= multipleNum) {
                    if (multipleNumModel == MultipleNumModel.FULL_CLEAR) selected.clear();
                    else selected.remove(0);
                }
                selected.add(date);
            }
        } else if (selectedModel == SelectedModel.SINGLE_UNSELECTED && !fromCode && selected.contains(date)) {
            selected.clear();
        } else {
            selected.clear();
            selected.add(date);
        }
        invalidate();
        notifyChanged();
        onDateClicked(date, fromCode);
    }

    /** Called after a day was selected. */
    protected void onDateClicked(LocalDate date, boolean fromCode) {
    }

    private void notifyChanged() {
        int year = pageDate.getYear();
        int month = pageDate.getMonthOfYear();
        if (onCalendarChangedListener != null) {
            LocalDate pageSelected = null;
            for (LocalDate date : selected) {
                if (date.getYear() == year && date.getMonthOfYear() == month) pageSelected = date;
            }
            onCalendarChangedListener.onCalendarChange(this, year, month, pageSelected);
        }
        if (onCalendarMultipleChangedListener != null) {
            onCalendarMultipleChangedListener.onCalendarChange(this, year, month, getCurrectSelectDateList(), getAllSelectDateList());
        }
    }

    public List<LocalDate> getAllSelectDateList() {
        return new ArrayList<>(selected);
    }

    public List<LocalDate> getCurrectSelectDateList() {
        List<LocalDate> list = new ArrayList<>();
        for (LocalDate date : selected) {
            if (date.getYear() == pageDate.getYear() && date.getMonthOfYear() == pageDate.getMonthOfYear()) list.add(date);
        }
        return list;
    }

    private static LocalDate parse(String date) {
        try {
            return date == null ? null : new LocalDate(date);
        } catch (IllegalArgumentException e) {
            return null;
        }
    }

    // ---- settings ----

    public void setSelectedMode(SelectedModel selectedMode) {
        this.selectedModel = selectedMode;
    }

    public void setDefaultSelectFitst(boolean defaultSelectFitst) {
        this.defaultSelectFirst = defaultSelectFitst;
    }

    public void setDateInterval(String startDate, String endDate) {
        LocalDate s = parse(startDate);
        LocalDate e = parse(endDate);
        if (s != null) this.startDate = s;
        if (e != null) this.endDate = e;
        invalidate();
    }

    public void setDateInterval(String startDate, String endDate, String defaultSelectDate) {
        setDateInterval(startDate, endDate);
        setInitializeDate(defaultSelectDate);
    }

    public void setMultipleNum(int multipleNum, MultipleNumModel multipleNumModel) {
        this.multipleNum = Math.max(1, multipleNum);
        this.multipleNumModel = multipleNumModel;
    }

    public void setLastNextMonthClickEnable(boolean lastNextMonthClickEnable) {
        this.lastNextMonthClickEnable = lastNextMonthClickEnable;
    }

    public void setOnCalendarChangedListener(OnCalendarChangedListener listener) {
        this.onCalendarChangedListener = listener;
    }

    public void setOnCalendarMultipleChangedListener(OnCalendarMultipleChangedListener listener) {
        this.onCalendarMultipleChangedListener = listener;
    }

    public void setOnClickDisableDateListener(OnClickDisableDateListener listener) {
        this.onClickDisableDateListener = listener;
    }

    public CalendarPainter getCalendarPainter() {
        return painter;
    }

    public void setCalendarPainter(CalendarPainter calendarPainter) {
        this.painter = calendarPainter;
        invalidate();
    }

    public CalendarAdapter getCalendarAdapter() {
        return calendarAdapter;
    }

    public void setCalendarAdapter(CalendarAdapter calendarAdapter) {
        this.calendarAdapter = calendarAdapter;
    }

    public void notifyCalendar() {
        invalidate();
    }

    // ---- drawing and touch ----

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float cellW = getWidth() / 7f;
        float cellH = rowHeight();
        List<LocalDate> dates = getCurrectDateList();
        LocalDate today = new LocalDate();
        for (int i = 0; i < dates.size(); i++) {
            LocalDate date = dates.get(i);
            RectF rect = new RectF((i % 7) * cellW, (i / 7) * cellH, (i % 7 + 1) * cellW, (i / 7 + 1) * cellH);
            if (!isAvailable(date)) {
                painter.onDrawDisableDate(canvas, rect, date);
            } else if (date.getMonthOfYear() != pageDate.getMonthOfYear()) {
                painter.onDrawLastOrNextMonth(canvas, rect, date, selected);
            } else if (date.equals(today)) {
                painter.onDrawToday(canvas, rect, date, selected);
            } else {
                painter.onDrawCurrentMonthOrWeek(canvas, rect, date, selected);
            }
        }
    }

    /**
     * A swipe wider than a quarter of the view turns the month here, handled by this single view.
     * In NCalendar, BaseCalendar is an abstract ViewPager of pages, and the ViewPager does the
     * paging.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                downY = event.getY();
                return true;
            case MotionEvent.ACTION_UP:
                float dx = event.getX() - downX;
                float slop = 10 * getResources().getDisplayMetrics().density;
                if (Math.abs(dx) > getWidth() / 4f && Math.abs(dx) > Math.abs(event.getY() - downY)) {
                    if (dx < 0) toNextPager();
                    else toLastPager();
                } else if (Math.abs(dx) < slop && Math.abs(event.getY() - downY) < slop) {
                    LocalDate date = dateAt(event.getX(), event.getY());
                    if (date != null) {
                        boolean otherMonth = date.getMonthOfYear() != pageDate.getMonthOfYear();
                        if (!otherMonth || lastNextMonthClickEnable) {
                            select(date, false);
                        }
                    }
                    performClick();
                }
                return true;
            default:
                return true;
        }
    }

    @Override
    public boolean performClick() {
        return super.performClick();
    }

    /** The day under a point of the page, or null outside the grid. */
    public LocalDate dateAt(float x, float y) {
        if (getWidth() == 0) return null;
        int col = (int) (x / (getWidth() / 7f));
        int row = (int) (y / rowHeight());
        if (col < 0 || col > 6 || row < 0 || row > 5) return null;
        return getFirstDate().plusDays(row * 7 + col);
    }

    /** Numbers, the selected days in a circle, today in its own colour, other months grey. */
    private class DefaultPainter implements CalendarPainter {
        private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private final Paint circlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);

        DefaultPainter() {
            textPaint.setTextAlign(Paint.Align.CENTER);
            textPaint.setTextSize(attrs.solarTextSize);
            circlePaint.setColor(attrs.selectCircleColor);
        }

        private void draw(Canvas canvas, RectF rect, LocalDate date, boolean isSelected, int color) {
            if (isSelected) {
                canvas.drawCircle(rect.centerX(), rect.centerY(), Math.min(rect.width(), rect.height()) / 2.5f, circlePaint);
                color = Color.WHITE;
            }
            textPaint.setColor(color);
            float baseline = rect.centerY() - (textPaint.descent() + textPaint.ascent()) / 2;
            canvas.drawText(String.valueOf(date.getDayOfMonth()), rect.centerX(), baseline, textPaint);
        }

        @Override
        public void onDrawToday(Canvas canvas, RectF rectF, LocalDate localDate, List<LocalDate> selectedDateList) {
            draw(canvas, rectF, localDate, selectedDateList.contains(localDate), attrs.todayTextColor);
        }

        @Override
        public void onDrawCurrentMonthOrWeek(Canvas canvas, RectF rectF, LocalDate localDate, List<LocalDate> selectedDateList) {
            draw(canvas, rectF, localDate, selectedDateList.contains(localDate), attrs.solarTextColor);
        }

        @Override
        public void onDrawLastOrNextMonth(Canvas canvas, RectF rectF, LocalDate localDate, List<LocalDate> selectedDateList) {
            draw(canvas, rectF, localDate, false, Color.LTGRAY);
        }

        @Override
        public void onDrawDisableDate(Canvas canvas, RectF rectF, LocalDate localDate) {
            draw(canvas, rectF, localDate, false, 0xFFE0E0E0);
        }
    }
}
