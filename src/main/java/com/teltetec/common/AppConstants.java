/*
 * Process-wide static settings, left null or zero until something assigns them.
 */
package com.teltetec.common;

/**
 * @ClassName: AppConstants
 */
public class AppConstants {
    public static String userAgent;
    public static String appId;
    public static String hostAppName;
    public static int logLevel;
}
