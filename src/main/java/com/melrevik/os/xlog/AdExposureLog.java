package com.melrevik.os.xlog;

/**
 * Report types and delay of the ad exposure logs.
 */
public class AdExposureLog {
    /** Reported each time the ad is seen. */
    public static final int DEFAULT_REPORT_TYPE = 0;
    /** Reported once only. */
    public static final int REPORT_TYPE_ONE = 1;
    /** How long an ad has to stay on screen before its exposure counts, in milliseconds. */
    public static final int DELAY_MS = 1000;
}
