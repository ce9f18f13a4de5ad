/*
 * Builds Chinese date text: today's month, day and weekday from the device Calendar, and lunar
 * month and day names from numbers the caller passes. Each lookup maps a 1-based number onto a
 * fixed character table and returns an empty string outside its range.
 */
package com.quanoren.srtq.util;

import java.util.Calendar;

/**
 * 日期与农历文字
 */
public class DayUtils {

    private static final String[] WEEK = {"星期日", "星期一", "星期二", "星期三", "星期四", "星期五", "星期六"};
    private static final String[] MONTH = {"正", "二", "三", "四", "五", "六", "七", "八", "九", "十", "冬", "腊"};
    private static final String[] NUM = {"一", "二", "三", "四", "五", "六", "七", "八", "九", "十"};

    /** 如 "12月18日 星期五" */
    public static String getHomeTodayMsg() {
        Calendar c = Calendar.getInstance();
        // Calendar.MONTH counts from 0 and DAY_OF_WEEK is 1 for Sunday, hence the +1 and the -1.
        return (c.get(Calendar.MONTH) + 1) + "月" + c.get(Calendar.DAY_OF_MONTH) + "日 "
                + WEEK[c.get(Calendar.DAY_OF_WEEK) - 1];
    }

    /** 农历月 1..12 -> 正..腊 */
    public static String getMonth(int lunarMonth) {
        if (lunarMonth < 1 || lunarMonth > 12) {
            return "";
        }
        return MONTH[lunarMonth - 1];
    }

    /** 农历日 1..30 -> 初一..三十 */
    public static String getDay(int lunarDay) {
        if (lunarDay < 1 || lunarDay > 30) {
            return "";
        }
        if (lunarDay <= 10) {
            return "初" + NUM[lunarDay - 1];
        }
        if (lunarDay < 20) {
            // 11 to 19 become 十 plus a digit, e.g. 15 gives 十五; 21 to 29 use 廿, e.g. 23 gives 廿三;
            // 20 and 30 have their own words.
            return "十" + NUM[lunarDay - 11];
        }
        if (lunarDay == 20) {
            return "二十";
        }
        if (lunarDay < 30) {
            return "廿" + NUM[lunarDay - 21];
        }
        return "三十";
    }
}
