/*
 * Date helpers for period labels and week bounds, computed with Calendar.getInstance in the
 * device's default time zone.
 */
package com.pellatro.moa.millionsofallies.util;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class TimeUtil {

    private static String format(int daysFromToday) {
        Calendar calendar = Calendar.getInstance();
        // add rolls the month and year over, so one day after the last day of a month is the first
        // of the next.
        calendar.add(Calendar.DAY_OF_MONTH, daysFromToday);
        return new SimpleDateFormat("yyyy.MM.dd").format(calendar.getTime());
    }

    //今天 yyyy.MM.dd
    public static String getToday() {
        return format(0);
    }

    //明天 yyyy.MM.dd
    public static String getTomorrow() {
        return format(1);
    }

    //本周一 00:00:00
    public static Date getTimesWeekmorning() {
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        // Sunday is the last day of its week, six days after Monday.
        int sinceMonday = (calendar.get(Calendar.DAY_OF_WEEK) + 5) % 7;
        // DAY_OF_WEEK is 1 for Sunday and 2 for Monday: on Monday (2+5)%7 = 0 days back, on Sunday
        // (1+5)%7 = 6 days back.
        calendar.add(Calendar.DAY_OF_MONTH, -sinceMonday);
        return calendar.getTime();
    }

    //本周日 23:59:59
    public static Date getTimesWeeknight() {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(getTimesWeekmorning());
        // Next Monday's midnight minus one second is Sunday 23:59:59. Adding days rather than
        // hours keeps the wall-clock time across daylight-saving shifts.
        calendar.add(Calendar.DAY_OF_MONTH, 7);
        calendar.add(Calendar.SECOND, -1);
        return calendar.getTime();
    }
}
