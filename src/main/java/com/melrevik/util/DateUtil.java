package com.melrevik.util;

import android.text.TextUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Date formatting and day arithmetic in the device's time zone.
 */
public class DateUtil {
    private static final long DAY_MILLIS = 24 * 60 * 60 * 1000L;

    public static String format(long time, String pattern) {
        return new SimpleDateFormat(pattern, Locale.CHINA).format(new Date(time));
    }

    public static String formatTime(long time, String pattern) {
        return format(time, pattern);
    }

    /**
     * A "yyyy-MM-dd HH:mm" date as "今天 HH:mm" when it is today, else its "yyyy-MM-dd" part;
     * other texts are returned as they are.
     */
    public static String formatDisplayDate(String date) {
        if (TextUtils.isEmpty(date)) {
            return "";
        }
        try {
            Date parsed = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA).parse(date);
            if (isSameDay(parsed, new Date())) {
                return "今天 " + format(parsed.getTime(), "HH:mm");
            }
            return format(parsed.getTime(), "yyyy-MM-dd");
        } catch (ParseException e) {
            return date;
        }
    }

    public static boolean isSameDay(Date a, Date b) {
        if (a == null || b == null) {
            return false;
        }
        Calendar ca = Calendar.getInstance();
        ca.setTime(a);
        Calendar cb = Calendar.getInstance();
        cb.setTime(b);
        return ca.get(Calendar.YEAR) == cb.get(Calendar.YEAR)
                && ca.get(Calendar.DAY_OF_YEAR) == cb.get(Calendar.DAY_OF_YEAR);
    }

    /**
     * Whole days from the start of from's day to the start of to's day; a day of 23 or 25 hours
     * at a daylight saving change counts as one.
     */
    public static long getDaysBetween(Date from, Date to) {
        return Math.round((startOfDay(to.getTime()) - startOfDay(from.getTime())) / (double) DAY_MILLIS);
    }

    /**
     * Today as a number like 20240131.
     */
    public static long getCurrentDay() {
        return Long.parseLong(format(System.currentTimeMillis(), "yyyyMMdd"));
    }

    /**
     * The start of today: data uploaded before it is due again (uploads happen once a day).
     */
    public static long getUploadThreshold() {
        return startOfDay(System.currentTimeMillis());
    }

    private static long startOfDay(long time) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(time);
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar.getTimeInMillis();
    }
}
