// Stand-in for the NCalendar library (com.necer) in the form the app uses it: written from its callers.
package com.necer.calendar;

import com.necer.enumeration.CalendarState;
import com.necer.enumeration.MultipleNumModel;
import com.necer.enumeration.SelectedModel;
import com.necer.listener.OnCalendarChangedListener;
import com.necer.listener.OnCalendarMultipleChangedListener;
import com.necer.listener.OnCalendarScrollingListener;
import com.necer.listener.OnCalendarStateChangedListener;
import com.necer.listener.OnClickDisableDateListener;
import com.necer.painter.CalendarAdapter;
import com.necer.painter.CalendarPainter;
import com.necer.utils.Attrs;

import org.joda.time.LocalDate;

import java.util.List;

/** A folding calendar: a month over a content view that folds to one week. */
public interface IICalendar {
    void jumpDate(String date);

    void jumpDate(int year, int month, int day);

    void jumpMonth(int year, int month);

    void setInitializeDate(String date);

    void toToday();

    void toWeek();

    void toMonth();

    void toStretch();

    CalendarPainter getCalendarPainter();

    CalendarAdapter getCalendarAdapter();

    CalendarState getCalendarState();

    void setCalendarState(CalendarState calendarState);

    void toNextPager();

    void toLastPager();

    void setSelectedMode(SelectedModel selectedMode);

    void setDefaultSelectFitst(boolean defaultSelectFitst);

    void setDateInterval(String startDate, String endDate);

    void setDateInterval(String startDate, String endDate, String defaultSelectDate);

    void setOnCalendarChangedListener(OnCalendarChangedListener onCalendarChangedListener);

    void setOnCalendarMultipleChangedListener(OnCalendarMultipleChangedListener onCalendarMultipleChangedListener);

    void updateSlideDistance(int distance);

    void setOnCalendarStateChangedListener(OnCalendarStateChangedListener onCalendarStateChangedListener);

    void setOnCalendarScrollingListener(OnCalendarScrollingListener onCalendarScrollingListener);

    void setOnClickDisableDateListener(OnClickDisableDateListener onClickDisableDateListener);

    void setCalendarPainter(CalendarPainter calendarPainter);

    void notifyCalendar();

    void setMultipleNum(int multipleNum, MultipleNumModel multipleNumModel);

    void setLastNextMonthClickEnable(boolean lastNextMonthClickEnable);

    Attrs getAttrs();

    void setCalendarAdapter(CalendarAdapter calendarAdapter);

    List<LocalDate> getAllSelectDateList();

    List<LocalDate> getCurrectSelectDateList();

    List<LocalDate> getCurrectDateList();

    void setWeekHoldEnable(boolean weekHoldEnable);

    void setMonthStretchEnable(boolean monthStretchEnable);
}
