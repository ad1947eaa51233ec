package com.melrevik.util;

/**
 * Request throttling: a repeated request waits a random time between
 * (interval - range) and interval seconds.
 */
public class ConfigUtil {
    private static final int REQUEST_INTERVAL_SECONDS = 60;
    private static final int REQUEST_INTERVAL_RANGE_SECONDS = 30;

    public static int getRequestInterval() {
        return REQUEST_INTERVAL_SECONDS;
    }

    public static int getRequestIntervalRange() {
        return REQUEST_INTERVAL_RANGE_SECONDS;
    }
}
