package com.melrevik.util;

import android.content.Context;

import java.io.File;
import java.util.Locale;

/**
 * Helpers of the junk cleaning: the time of the last clean, file sizes and deletion, durations
 * as text.
 */
public class NumberFormatter {
    private static final String PREFS_NAME = "clean_state";
    private static final String KEY_LAST_CLEAN_TIME = "last_clean_time";

    /**
     * Records now as the time of the last clean.
     */
    public static void prepare(Context context) {
        context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).edit()
                .putLong(KEY_LAST_CLEAN_TIME, System.currentTimeMillis()).apply();
    }

    /**
     * Milliseconds from the last clean to currentTime; Long.MAX_VALUE when there was none.
     */
    public static long getTimeSinceLastClean(Context context, long currentTime) {
        long last = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).getLong(KEY_LAST_CLEAN_TIME, 0L);
        return last > 0 ? currentTime - last : Long.MAX_VALUE;
    }

    /**
     * The size of the file, or of everything in the directory.
     */
    public static long getFileSize(File file) {
        if (file == null || !file.exists()) {
            return 0;
        }
        if (file.isFile()) {
            return file.length();
        }
        long size = 0;
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                size += getFileSize(child);
            }
        }
        return size;
    }

    /**
     * Deletes the file, or the directory with everything in it.
     */
    public static void deleteFile(File file) {
        if (file == null || !file.exists()) {
            return;
        }
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                deleteFile(child);
            }
        }
        file.delete();
    }

    /**
     * A duration in milliseconds as text, e.g. "1m 5.2s".
     */
    public static String formatTime(long millis) {
        if (millis < 1000) {
            return millis + "ms";
        }
        long minutes = millis / 60000;
        float seconds = (millis % 60000) / 1000f;
        return minutes > 0 ? String.format(Locale.US, "%dm %.1fs", minutes, seconds)
                : String.format(Locale.US, "%.1fs", seconds);
    }
}
