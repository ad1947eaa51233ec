package com.zendevan.library1.statistics;

/**
 * Events of the login pages.
 */
public class UcLoginStatisticsUtils {

    public static void sendLoginPageEvent(String pageName, String position, String eventName) {
        sendLoginPageEvent(pageName, position, eventName, null);
    }

    public static void sendLoginPageEvent(String pageName, String position, String eventName, String extra) {
        StatisticsHelper.send(pageName, position, eventName, extra);
    }
}
