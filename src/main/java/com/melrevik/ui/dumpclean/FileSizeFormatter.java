package com.melrevik.ui.dumpclean;

import java.util.Locale;

/**
 * Formats byte counts for the cleaning pages: "12.3MB", or number and unit apart.
 */
public class FileSizeFormatter {

    private static final String[] UNITS = {"B", "KB", "MB", "GB", "TB"};

    public static String format(long size) {
        return formatSize(size);
    }

    public static String formatSize(long size) {
        String[] parts = splitSize(size);
        return parts[0] + parts[1];
    }

    /** Number and unit as two strings, e.g. {"12.3", "MB"}. */
    public static String[] splitSize(long size) {
        if (size < 0) {
            size = 0;
        }
        double value = size;
        int unit = 0;
        while (value >= 1024 && unit < UNITS.length - 1) {
            value /= 1024;
            unit++;
        }
        String number = unit == 0 ? String.valueOf(size) : String.format(Locale.US, "%.1f", value);
        return new String[]{number, UNITS[unit]};
    }
}
