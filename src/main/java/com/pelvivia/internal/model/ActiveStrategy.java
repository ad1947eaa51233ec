package com.pelvivia.internal.model;

/**
 * How often the app-activate and newly-installed events may be sent.
 */
public class ActiveStrategy {
    private static volatile int appActivateThrottleSeconds;
    private static volatile int appNewlyThrottleSeconds;

    public static void setAppActivateThrottleSeconds(int seconds) {
        appActivateThrottleSeconds = seconds;
    }

    public static void setAppNewlyThrottleSeconds(int seconds) {
        appNewlyThrottleSeconds = seconds;
    }

    /** Whether an activate event may go out, the last one having gone at lastMillis. */
    public static boolean canSendActivate(long lastMillis, long nowMillis) {
        return nowMillis - lastMillis >= appActivateThrottleSeconds * 1000L;
    }

    /** Whether a newly-installed event may go out, the last one having gone at lastMillis. */
    public static boolean canSendNewly(long lastMillis, long nowMillis) {
        return nowMillis - lastMillis >= appNewlyThrottleSeconds * 1000L;
    }
}
