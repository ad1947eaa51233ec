package com.teltetec.utils;

import java.util.Locale;

/**
 * Video length labels: "mm:ss", or "h:mm:ss" from one hour on.
 */
public class TimeFormatUtils {

    public static String formatDuration(int seconds) {
        if (seconds < 0) {
            seconds = 0;
        }
        int hour = seconds / 3600;
        int minute = (seconds % 3600) / 60;
        int second = seconds % 60;
        if (hour > 0) {
            return String.format(Locale.US, "%d:%02d:%02d", hour, minute, second);
        }
        return String.format(Locale.US, "%02d:%02d", minute, second);
    }
}
