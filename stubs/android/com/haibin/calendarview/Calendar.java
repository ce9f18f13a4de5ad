// Stand-in for the haibin CalendarView's Calendar: a date (month 1-12) and its Chinese lunar date.
package com.haibin.calendarview;

import android.icu.util.ChineseCalendar;

import java.util.GregorianCalendar;

public class Calendar {

    private final int year;
    private final int month;
    private final int day;

    public Calendar(int year, int month, int day) {
        this.year = year;
        this.month = month;
        this.day = day;
    }

    public int getYear() {
        return year;
    }

    public int getMonth() {
        return month;
    }

    public int getDay() {
        return day;
    }

    /** Lunar year (numbered like the Gregorian year it starts in), lunar month 1-12, lunar day. */
    public Calendar getLunarCalendar() {
        ChineseCalendar c = new ChineseCalendar(new GregorianCalendar(year, month - 1, day).getTime());
        return new Calendar(c.get(ChineseCalendar.EXTENDED_YEAR) - 2637,
                c.get(ChineseCalendar.MONTH) + 1, c.get(ChineseCalendar.DAY_OF_MONTH));
    }

    @Override
    public String toString() {
        return year + "-" + month + "-" + day;
    }
}
