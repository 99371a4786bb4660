/*
 * Formats and parses dates and durations with SimpleDateFormat in the default locale, and derives
 * ages, star signs and watch times. A new formatter is built on every call, so no formatter is
 * shared between calls. Several names simply forward to format, formatDate or formatCountDown.
 */
package com.lanmerio.ypbasemodule.helper;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * 日期工具类
 */
public class DateUtils {

    public static String format(long millis, String pattern) {
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(new Date(millis));
    }

    public static String formatDate(long millis, String pattern) {
        return format(millis, pattern);
    }

    /**
     * "yyyy-MM-dd HH:mm:ss".
     */
    public static String formatDate(Date date) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).format(date);
    }

    /**
     * Parses "yyyy-MM-dd"; null for other text.
     */
    public static Date parseDate(String text) {
        try {
            // Null text throws inside parse and is caught like any other bad text, giving null.
            return new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).parse(text);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Calendar of a "yyyy-MM-dd" text, today when it can't be parsed.
     */
    public static Calendar parse(String text) {
        // The calendar starts at the current moment and keeps it when parsing fails, so bad text
        // means now, not midnight of today.
        Calendar calendar = Calendar.getInstance();
        Date date = parseDate(text);
        if (date != null) {
            calendar.setTime(date);
        }
        return calendar;
    }

    public static Calendar getYearsAgo(int years) {
        Calendar calendar = Calendar.getInstance();
        // Keeps the current time of day, e.g. 3 gives this moment three years back.
        calendar.add(Calendar.YEAR, -years);
        return calendar;
    }

    /**
     * Whole years from birth to now.
     */
    public static int getAge(Date now, Date birth) {
        Calendar n = Calendar.getInstance();
        n.setTime(now);
        Calendar b = Calendar.getInstance();
        b.setTime(birth);
        int age = n.get(Calendar.YEAR) - b.get(Calendar.YEAR);
        // The year difference drops by one while now's day of year has not yet reached birth's day
        // of year; a birth after now gives 0 through the max.
        if (n.get(Calendar.DAY_OF_YEAR) < b.get(Calendar.DAY_OF_YEAR)) {
            age--;
        }
        return Math.max(age, 0);
    }

    /**
     * Entry i is the first day of month i+1 that belongs to the next sign. CONSTELLATIONS has 13
     * entries, so the late days of December reach the second 摩羯座 at index 12.
     */
    private static final int[] CONSTELLATION_DAYS = {20, 19, 21, 20, 21, 22, 23, 23, 23, 24, 23, 22};
    private static final String[] CONSTELLATIONS = {"摩羯座", "水瓶座", "双鱼座", "白羊座", "金牛座", "双子座",
            "巨蟹座", "狮子座", "处女座", "天秤座", "天蝎座", "射手座", "摩羯座"};

    /**
     * month is 1..12.
     */
    public static String getConstellation(int month, int day) {
        // E.g. month 3, day 20: 20 < 21 keeps index 2, 双鱼座, while day 21 moves on to index 3, 白羊座.
        return day < CONSTELLATION_DAYS[month - 1] ? CONSTELLATIONS[month - 1] : CONSTELLATIONS[month];
    }

    /**
     * The watched time counts up to the video duration; an unknown duration (0) does not cap it.
     */
    public static long getEffectiveTime(long watchTime, long duration) {
        return duration > 0 ? Math.min(watchTime, duration) : watchTime;
    }

    /**
     * Seconds left as "mm:ss", e.g. 75 gives "01:15"; negative gives "00:00".
     */
    public static String formatCountDown(long seconds) {
        seconds = Math.max(seconds, 0);
        // 75 gives 1 minute and 15 seconds; minutes are never folded into hours, so 3600 gives
        // "60:00".
        return String.format(Locale.getDefault(), "%02d:%02d", seconds / 60, seconds % 60);
    }

    public static String format(Date date) {
        return formatDate(date);
    }

    public static String formatDateTime(Date date) {
        return formatDate(date);
    }

    /**
     * A duration given as a Date of its milliseconds, as "mm:ss".
     */
    public static String formatDuration(Date duration) {
        return formatCountDown(duration.getTime() / 1000);
    }

    /**
     * A duration given as a Date of its seconds, as "mm:ss" (the editor passes seconds).
     */
    public static String formatTime(Date duration) {
        return formatCountDown(duration.getTime());
    }

    /**
     * A duration text in ms: "mm:ss", "hh:mm:ss" or plain seconds, e.g. "01:00" and "60" both
     * give 60000. Text that is not a number gives 0.
     */
    public static long parseDuration(String text) {
        long seconds = 0;
        try {
            // Each colon part multiplies what came before by 60, e.g. "1:02:03" gives
            // (1*60+2)*60+3 = 3723 s. Empty or null text fails the parse and gives 0.
            for (String part : text.trim().split(":")) {
                seconds = seconds * 60 + Long.parseLong(part.trim());
            }
        } catch (Exception e) {
            return 0;
        }
        return seconds * 1000;
    }
}
