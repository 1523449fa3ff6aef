/*
 * Turns past instants into short Chinese relative-time labels and parses date strings into
 * millisecond timestamps. Both relative-time methods subtract the given time from now and pick the
 * first band that fits, dividing by that band's unit, with months as 30 days and years as 360
 * days. The parsers return 0 instead of throwing when the text does not match the pattern.
 */
package com.mimedor.xxzx.tiktok.commit.utils;

import java.sql.Timestamp;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 时间转换
 */

public class TimeUtils {
    private static String formatDate = "yyyy-MM-dd HH:mm:ss";

    public static String getRecentTimeSpanByNow(long millis) {
        // A future millis gives a negative span, which also lands in the first band as "刚刚".
        // Example: a span of 90000 passes the seconds check, is under 3600000, and 90000 / 60000
        // gives "1分钟前".
        final long span = System.currentTimeMillis() - millis;
        if (span < 1000) {
            return "刚刚";
        } else if (span < 60000) {
            return String.format(Locale.getDefault(), "%d秒前", span / 1000);
        } else if (span < 3600000) {
            return String.format(Locale.getDefault(), "%d分钟前", span / 60000);
        } else if (span < 86400000) {
            return String.format(Locale.getDefault(), "%d小时前", span / 3600000);
        } else if (span < 2592000000L) {//30
            return String.format(Locale.getDefault(), "%d天前", span / 86400000);
        } else if (span < 31104000000L) {//30*12
            return String.format(Locale.getDefault(), "%d月前", span / 2592000000L);
        } else if (span > 31104000000L) {//30*12
            return String.format(Locale.getDefault(), "%d年前", span / 31104000000L);
        }

        // Prints millis as a yyyy-MM-dd date, reached only when no band above matched.
        return String.format("%tF", millis);
    }

    public static String getRecentTimeSpanByNow(String time) {
        // Timestamp.valueOf needs the yyyy-mm-dd hh:mm:ss[.f...] form and throws
        // IllegalArgumentException otherwise.
        Timestamp t = Timestamp.valueOf(time);
        Date now = new Date();
        SimpleDateFormat format = new SimpleDateFormat(formatDate);
        try {
            // Formatting and reparsing drops the milliseconds of now, so the span is measured from
            // the start of the current second.
            now = format.parse(format.format(now));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        final long span = now.getTime() - t.getTime();
        if (span < 1000) {
            return "刚刚";
        } else if (span < 60000) {
            return String.format(Locale.getDefault(), "%d秒前", span / 1000);
        } else if (span < 3600000) {
            return String.format(Locale.getDefault(), "%d分钟前", span / 60000);
        } else if (span < 86400000) {
            return String.format(Locale.getDefault(), "%d小时前", span / 3600000);
        } else if (span < 2592000000L) {//30
            return String.format(Locale.getDefault(), "%d天前", span / 86400000);
        } else if (span < 31104000000L) {//30*12
            return String.format(Locale.getDefault(), "%d月前", span / 2592000000L);
        } else if (span > 31104000000L) {//30*12
            return String.format(Locale.getDefault(), "%d年前", span / 31104000000L);
        }

        // Falls back to the input string when no band matched.
        return time;
    }

    /**
     * 将时间格式转换为long类型(毫秒时间戳),注意返回值为0时表示输入内容与输入格式不相匹配
     *
     * @param _time  输入时间，格式示例： "2015-11-12 12:19:34"
     * @param _split 格式化字符串示例："yyyy-MM-dd HH:mm:ss"
     * @return 毫秒时间戳
     */
    public static long stringToLong(String _time, String _split) {
        long m_time = 0;
        // An invalid pattern throws here, outside the try, so it is not turned into 0.
        SimpleDateFormat sdf = new SimpleDateFormat(_split);
        try {
            m_time = sdf.parse(_time).getTime();
        } catch (Exception e) {
        }
        return m_time;
    }

    /**
     * 将时间格式转换为long类型(毫秒时间戳),注意返回值为0时表示输入内容与输入格式不相匹配
     *
     * @param _time 输入内容
     * @param formatter 时间格式，如：new SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
     * @return 毫秒时间戳
     */
    public static long stringToLong(String _time, SimpleDateFormat formatter) {
        // A null or unparsable _time is caught below and leaves this 0.
        long m_time = 0;
        try {
            m_time = formatter.parse(_time).getTime();
        } catch (Exception e) {
        }
        return m_time;
    }
}
