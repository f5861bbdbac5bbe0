/*
 * Implements the calendar library's painter callbacks by passing each day cell, with its selection
 * state and text colour, to one draw routine. That routine asks isPeriodDay, which reads the month
 * calendar's menstrual list afresh on every call, sorts the start and end records by their time
 * text and tests the day against each period. Layers go period ground, then selection circle, then
 * the day number, each covering the last.
 */
package com.necer.calendar.heathfile;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;

import com.necer.painter.CalendarPainter;
import com.renbevan.provider.data.healthy.data.MonthPeriod;

import org.joda.time.LocalDate;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Draws the health calendar's days: the days of a menstrual period on a pink ground, the selected
 * day in a circle, today in its own colour, days of other months grey. A period runs from a record
 * of status 1 (its start) to the next record of status 3 (its end), or for the record's menstrual
 * length when no end was recorded.
 */
public class HealthPainter implements CalendarPainter {
    private final HealthCalendar calendar;
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint selectPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint periodPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public HealthPainter(HealthCalendar calendar) {
        this.calendar = calendar;
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTextSize(calendar.getAttrs().solarTextSize);
        selectPaint.setColor(calendar.getAttrs().selectCircleColor);
        periodPaint.setColor(0xFFFFD6DE);
    }

    /** Whether the day lies in a recorded menstrual period. */
    boolean isPeriodDay(LocalDate day) {
        List<MonthPeriod> records = new ArrayList<>();
        for (Object o : calendar.monthCalendar.getMenstrualList()) {
            if (o instanceof MonthPeriod) {
                MonthPeriod p = (MonthPeriod) o;
                // Only records with a time and a status of 1 or 3 are kept; anything else in the
                // list, including other types, is ignored.
                if (p.getSelectTime() != null && p.getStatus() != null && (p.getStatus() == 1 || p.getStatus() == 3)) {
                    records.add(p);
                }
            }
        }
        // Compares the raw time strings, which follows date order for ISO text of equal width such
        // as yyyy-MM-dd HH:mm:ss.
        Collections.sort(records, new Comparator<MonthPeriod>() {
            @Override
            public int compare(MonthPeriod a, MonthPeriod b) {
                return a.getSelectTime().compareTo(b.getSelectTime());
            }
        });
        for (int i = 0; i < records.size(); i++) {
            MonthPeriod start = records.get(i);
            // Only a start opens a period, and an end record counts only when it directly follows
            // a start.
            if (start.getStatus() != 1) continue;
            LocalDate from = parse(start.getSelectTime());
            if (from == null) continue;
            LocalDate to = null;
            if (i + 1 < records.size() && records.get(i + 1).getStatus() == 3) {
                // If the end's time fails to parse, to stays null and the length rule below takes
                // over.
                to = parse(records.get(i + 1).getSelectTime());
            }
            if (to == null) {
                // A missing or non-positive length counts as one day; a length of 5 starting on
                // day 1 covers days 1 to 5, since the start day counts.
                int length = start.getMenstrual() != null && start.getMenstrual() > 0 ? start.getMenstrual() : 1;
                to = from.plusDays(length - 1);
            }
            // Both ends are inclusive, and the first period holding the day answers true.
            if (!day.isBefore(from) && !day.isAfter(to)) return true;
        }
        return false;
    }

    private static LocalDate parse(String time) {
        try {
            // Keeps the first ten characters, so a date-time text parses as its date alone.
            return new LocalDate(time.length() > 10 ? time.substring(0, 10) : time);
        } catch (IllegalArgumentException e) {
            return null;
        }
    }

    private void draw(Canvas canvas, RectF rect, LocalDate date, boolean selected, int color) {
        if (isPeriodDay(date)) {
            canvas.drawRect(rect, periodPaint);
        }
        if (selected) {
            canvas.drawCircle(rect.centerX(), rect.centerY(), Math.min(rect.width(), rect.height()) / 2.5f, selectPaint);
            // A selected day's number is white on the circle, whatever colour the caller passed.
            color = Color.WHITE;
        }
        textPaint.setColor(color);
        // Centres the text vertically: ascent is negative and descent positive, so with ascent -30
        // and descent 8 the baseline sits (30 - 8) / 2 = 11 px below the cell's centre.
        float baseline = rect.centerY() - (textPaint.descent() + textPaint.ascent()) / 2;
        canvas.drawText(String.valueOf(date.getDayOfMonth()), rect.centerX(), baseline, textPaint);
    }

    @Override
    public void onDrawToday(Canvas canvas, RectF rectF, LocalDate localDate, List<LocalDate> selectedDateList) {
        draw(canvas, rectF, localDate, selectedDateList.contains(localDate), calendar.getAttrs().todayTextColor);
    }

    @Override
    public void onDrawCurrentMonthOrWeek(Canvas canvas, RectF rectF, LocalDate localDate, List<LocalDate> selectedDateList) {
        draw(canvas, rectF, localDate, selectedDateList.contains(localDate), calendar.getAttrs().solarTextColor);
    }

    @Override
    public void onDrawLastOrNextMonth(Canvas canvas, RectF rectF, LocalDate localDate, List<LocalDate> selectedDateList) {
        // Days of other months never show as selected, whatever the selected list holds.
        draw(canvas, rectF, localDate, false, Color.LTGRAY);
    }

    @Override
    public void onDrawDisableDate(Canvas canvas, RectF rectF, LocalDate localDate) {
        draw(canvas, rectF, localDate, false, 0xFFE0E0E0);
    }
}
