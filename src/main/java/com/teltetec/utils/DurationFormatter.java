/*
 * Turns a duration in seconds into display text by joining numbers with unit strings that are read
 * from the app resources through the given context. The single static method picks one of three
 * shapes by the size of the value: seconds only, minutes with optional seconds, or hours, minutes
 * and seconds.
 */
package com.teltetec.utils;

import android.content.Context;

import com.teltetec.R;

public class DurationFormatter {

    /**
     * 匹配语言
     * 时间单位  + duration
     * 分秒单位  + duration
     * 时分秒单位 + duration
     *
     * @param context  context
     * @param duration time
     * @return time
     */
    public static String formatDuration(Context context, int duration) {
        // A null context yields an empty string, since every unit label needs a resource lookup.
        if (context == null) {
            return "";
        }

        if (duration < 60) {
            return new StringBuilder().append(duration).append(context.getString(R.string.news2345_second)).toString();
        } else if (duration < 3600) {
            // Example: 125 gives minute 2 and second 5, so the result is "2", the point string,
            // "5" and the second string. An exact 120 gives "2" and the minuter string.
            int minute = duration / 60;
            int second = duration % 60;
            StringBuilder sb = new StringBuilder(String.valueOf(minute));
            if (second > 0) {
                sb.append(context.getString(R.string.news2345_point));
                sb.append(second);
                sb.append(context.getString(R.string.news2345_second));
            } else {
                sb.append(context.getString(R.string.news2345_minuter));
            }
            return sb.toString();
        } else {
            int hour = duration / 3600;
            // Example: 3725 gives hour 1, minute (3725 - 3600) / 60 = 2 and second 3725 % 60 = 5.
            // This branch always writes minutes and seconds, even when they are 0.
            int minute = (duration - hour * 3600) / 60;
            int second = duration % 60;
            StringBuilder sb = new StringBuilder();
            sb.append(hour);
            sb.append(context.getString(R.string.news2345_hours));
            sb.append(minute);
            sb.append(context.getString(R.string.news2345_point));
            sb.append(second);
            sb.append(context.getString(R.string.news2345_second));
            return sb.toString();
        }
    }
}
