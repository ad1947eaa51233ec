package com.zendevan.util;

public class TimeUtils {

    /**
     * Whether two times in seconds lie less than a day apart.
     */
    public static boolean isWithinOneDay(long nowSeconds, long thenSeconds) {
        return Math.abs(nowSeconds - thenSeconds) < 24 * 60 * 60;
    }
}
