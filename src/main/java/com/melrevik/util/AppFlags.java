package com.melrevik.util;

/**
 * Process-wide state flags: ads blocked, full screen ads suppressed, screen blocked by another
 * page.
 */
public class AppFlags {
    public static volatile boolean adBlocked;
    public static volatile boolean suppressFullAd;
    public static volatile boolean blocked;
}
