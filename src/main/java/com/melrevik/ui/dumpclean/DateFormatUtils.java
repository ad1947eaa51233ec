/*
 * Formats and compares timestamps, with a new SimpleDateFormat on each call that uses the default
 * locale and time zone. It also reads one stored icon-cache time through SharedPrefsUtils. Day
 * comparisons work on yyyyMMdd strings rather than on milliseconds.
 */
package com.melrevik.ui.dumpclean;

import com.melrevik.util.SharedPrefsUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class DateFormatUtils {
    public static final String DATE_TIME_PATTERN = "yyyy-MM-dd HH:mm:ss";

    public static String formatMinute(Long l) {
        // Values below 100 count as unset and are replaced by the current time. A null argument
        // throws on unboxing.
        if (l.longValue() < 100) {
            l = Long.valueOf(System.currentTimeMillis());
        }
        Calendar instance = Calendar.getInstance();
        instance.setTimeInMillis(l.longValue());
        return new SimpleDateFormat("yyyy-MM-dd HH:mm").format(instance.getTime());
    }

    public static String formatDate(Long l) {
        // Same fallback as formatMinute, at day precision.
        if (l.longValue() < 100) {
            l = Long.valueOf(System.currentTimeMillis());
        }
        Calendar instance = Calendar.getInstance();
        instance.setTimeInMillis(l.longValue());
        return new SimpleDateFormat("yyyy-MM-dd").format(instance.getTime());
    }

    public static String formatTime(long time) {
        return new SimpleDateFormat("HH:mm").format(new Date(time));
    }

    public static boolean isToday(long time) {
        // Compares calendar days in the default time zone, so two times a minute apart across
        // midnight differ.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyyMMdd");
        String format = simpleDateFormat.format(new Date());
        String format2 = simpleDateFormat.format(new Date(time));
        return format.equals(format2);
    }

    public static boolean isBeforeToday(long time) {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyyMMdd");
        String today = simpleDateFormat.format(new Date());
        String date = simpleDateFormat.format(new Date(time));
        // Fixed-width yyyyMMdd strings sort like the days they encode, so a positive result means
        // an earlier day; the same day gives false.
        return today.compareTo(date) > 0;
    }

    public static boolean isBeforeNow(Date date) {
        // True only for a date strictly before the current instant.
        return new Date().compareTo(date) > 0;
    }

    public static Date parseDate(String dataPattern, String dateString) {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat(dataPattern);
        try {
            // Gives null when dateString does not match the pattern.
            return simpleDateFormat.parse(dateString);
        } catch (ParseException e) {
            e.printStackTrace();
            return null;
        }
    }

    public static boolean isBetween(String pattern, String startString, String endString) {
        Date startDataString = parseDate(pattern, startString);
        Date endDataString = parseDate(pattern, endString);
        // Now is formatted and parsed again with the same pattern, so fields outside it are
        // dropped; with "HH:mm" only the time of day is compared.
        Date nowString = parseDate(pattern,new SimpleDateFormat(pattern).format(new Date()));
        // Date.compareTo returns -1, 0 or 1, so the product is at most 0 exactly when now lies
        // between the bounds inclusive, in either order. Example: start 08:00, end 22:00 and now
        // 12:00 give 1 × -1 = -1, so true. Both bounds must parse, or this throws.
        return nowString.compareTo(startDataString) * nowString.compareTo(endDataString) <= 0;
    }

    public static boolean isIconCacheToday() {
        Long l = SharedPrefsUtils.getDefaultValue("com.melrevik.sp.key.icon_cache_time", Long.valueOf(-1));
        // The -1 default means no time was ever stored, which reads as not today.
        if (l < 0) {
            return false;
        } else {
            return isToday(l);
        }
    }

    public static boolean isOlderThanDays(long days, long lastmodifytime){
        // Strictly more than days × 86,400,000 ms; for 3 days the limit is 259,200,000 ms. The
        // product uses long arithmetic because days is a long.
        return (new Date().getTime() - lastmodifytime) > (days * 24 * 60 * 60 * 1000);
    }

    public static long currentTimeSeconds() {
        // Integer division truncates, so 1,999 ms gives 1 second.
        return System.currentTimeMillis() / 1000;
    }
}
