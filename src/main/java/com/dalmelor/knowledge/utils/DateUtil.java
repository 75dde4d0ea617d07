package com.dalmelor.knowledge.utils;

import java.util.Calendar;

public class DateUtil {

    /**
     * 当月天数
     */
    public static int getCurrentMonthLastDay() {
        return Calendar.getInstance().getActualMaximum(Calendar.DAY_OF_MONTH);
    }

    /**
     * Weekday of the 1st of the current month, Calendar.DAY_OF_WEEK (1 = Sunday ... 7 = Saturday).
     */
    public static int getFirstDayOfMonth() {
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.DAY_OF_MONTH, 1);
        return calendar.get(Calendar.DAY_OF_WEEK);
    }

    /**
     * The same for the given year and month ("1".."12").
     */
    public static int getFirstDayOfMonth(String year, String month) {
        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        calendar.set(Integer.parseInt(year), Integer.parseInt(month) - 1, 1);
        return calendar.get(Calendar.DAY_OF_WEEK);
    }
}
