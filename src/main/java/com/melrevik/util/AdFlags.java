package com.melrevik.util;

/**
 * Process-wide ad switches; set when full screen ads must not be shown (e.g. during a first
 * start).
 */
public class AdFlags {
    public static volatile boolean fullAdBlocked;
}
