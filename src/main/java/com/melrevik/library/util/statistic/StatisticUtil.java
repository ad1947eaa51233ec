package com.melrevik.library.util.statistic;

/**
 * Short forms of {@link StatisticReporter}: plain events and diagnostic events (the latter carry
 * the client information, so device specific problems can be told apart).
 */
public class StatisticUtil {

    public static void onEvent(String event) {
        StatisticReporter.reportEvent(event);
    }

    public static void onDiagnosticEvent(String event) {
        StatisticReporter.reportEventWithClient(event);
    }
}
