/*
 * Holds a year, month and day as plain mutable ints, with no range check. The date wheels compare
 * it with these fields and read it back through them.
 */
package com.renbevan.customizeview.wheelview.entity;

import java.io.Serializable;

/**
 * A calendar date (month 1..12) given to the date wheels; DateEntity is its usual form.
 */
public class DateTimeEntity implements Serializable {
    private int year;
    private int month;
    private int day;

    public DateTimeEntity(int year, int month, int day) {
        this.year = year;
        this.month = month;
        this.day = day;
    }

    public int getYear() {
        return year;
    }

    public void setYear(int year) {
        this.year = year;
    }

    public int getMonth() {
        return month;
    }

    public void setMonth(int month) {
        this.month = month;
    }

    public int getDay() {
        return day;
    }

    public void setDay(int day) {
        this.day = day;
    }

    /** Orders by year, month, day. */
    public int compareTo(DateTimeEntity other) {
        // A field decides only when the fields before it are equal: year 5 month 12 against year 6
        // month 1 is negative from the year alone.
        if (year != other.year) return Integer.compare(year, other.year);
        if (month != other.month) return Integer.compare(month, other.month);
        return Integer.compare(day, other.day);
    }

    @Override
    public String toString() {
        // The numbers are not padded: year 5, month 3, day 7 prints 5-3-7.
        return year + "-" + month + "-" + day;
    }
}
