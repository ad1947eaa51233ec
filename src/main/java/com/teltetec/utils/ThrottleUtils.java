/*
 * Rejects repeated actions by comparing the current time with a timestamp held in a static field.
 * Each method has its own field, so the two checks do not affect each other.
 */
package com.teltetec.utils;

/**
 * Debounce utility class.
 */
public class ThrottleUtils {

    private static long lastClickTime;
    private static long lastIntervalTime;

    public static boolean isFastClick() {
        long currentTime = System.currentTimeMillis();
        long elapsedTime = currentTime - lastClickTime;
        // Example: calls at 5000 ms and 5600 ms differ by 600, so the second is fast and the
        // stored time stays at 5000. An elapsed time of 0 or less is not counted as fast.
        if (0 < elapsedTime && elapsedTime < 1000) {
            return true;
        }
        lastClickTime = currentTime;
        return false;
    }

    public static boolean isWithinInterval(long threshold) {
        long currentTime = System.currentTimeMillis();
        long elapsedTime = currentTime - lastIntervalTime;
        // Works like isFastClick but with a caller-given threshold in milliseconds. A threshold of
        // 0 or less never reports true.
        if (0 < elapsedTime && elapsedTime < threshold) {
            return true;
        }
        lastIntervalTime = currentTime;
        return false;
    }
}
