/*
 * Turns "yyyy-MM-dd HH:mm:ss" strings into epoch milliseconds and into short chat labels that drop
 * detail as the time gets closer to now. All parsing goes through one helper that gives null on
 * any failure; Date2ms maps that to 0 and the label methods return the raw input instead.
 */
package com.mimedor.xxzx.view.diy.mechine.utils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Time labels of chat rows.
 */
public class TimeStampUtils {
    private static final String PATTERN = "yyyy-MM-dd HH:mm:ss";

    /**
     * Milliseconds of a "yyyy-MM-dd HH:mm:ss" time; 0 when it can't be read.
     */
    public static long Date2ms(String time) {
        Date date = parse(time, PATTERN);
        return date == null ? 0 : date.getTime();
    }

    /**
     * Whole minutes in a span of milliseconds.
     */
    public static int stampToMinute(long ms) {
        // Integer division truncates toward zero: 119999 ms gives 1 minute, and -90000 gives -1.
        return (int) (ms / 60000);
    }

    public static String getOverMinuteTime(String time) {
        return getOverMinuteTimeSdf(time, PATTERN);
    }

    /**
     * "HH:mm" today, "昨天 HH:mm" yesterday, "MM-dd HH:mm" this year, else "yyyy-MM-dd HH:mm".
     */
    public static String getOverMinuteTimeSdf(String time, String pattern) {
        Date date = parse(time, pattern);
        if (date == null) {
            return time == null ? "" : time;
        }
        Calendar now = Calendar.getInstance();
        Calendar then = Calendar.getInstance();
        then.setTime(date);
        String format = "yyyy-MM-dd HH:mm";
        if (now.get(Calendar.YEAR) == then.get(Calendar.YEAR)) {
            // Day-of-year difference within the same year; a time later this year gives a negative
            // count and falls to "MM-dd HH:mm".
            int days = now.get(Calendar.DAY_OF_YEAR) - then.get(Calendar.DAY_OF_YEAR);
            format = days == 0 ? "HH:mm" : days == 1 ? "昨天 HH:mm" : "MM-dd HH:mm";
        } else {
            // Across a year boundary, e.g. now the first day of a year and the time on the last
            // day before it, day-of-year can't be compared, so the previous day is checked
            // directly.
            Calendar yesterday = Calendar.getInstance();
            yesterday.add(Calendar.DAY_OF_YEAR, -1);
            if (yesterday.get(Calendar.YEAR) == then.get(Calendar.YEAR)
                    && yesterday.get(Calendar.DAY_OF_YEAR) == then.get(Calendar.DAY_OF_YEAR)) {
                format = "昨天 HH:mm";
            }
        }
        return new SimpleDateFormat(format, Locale.getDefault()).format(date);
    }

    private static Date parse(String time, String pattern) {
        try {
            return new SimpleDateFormat(pattern, Locale.getDefault()).parse(time);
        } catch (Exception e) {
            return null;
        }
    }
}
